/*
 * Applies a tapped open-bank option: it shows the option's NAME in openBankTypeView, stores its ID
 * and NAME in openBankTypes, and closes the popup.
 */
package com.quarilia.mit_atrade.trapattern.common.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.PopupWindow;

import java.util.HashMap;
import java.util.Map;

final class SignUpBankItemClickListener implements AdapterView.OnItemClickListener {
  final AtySignUp activity;
  final PopupWindow popupWindow;

  SignUpBankItemClickListener(AtySignUp paramAtySignUp, PopupWindow paramPopupWindow) {
    this.activity = paramAtySignUp;
    this.popupWindow = paramPopupWindow;
  }

  @Override
  public final void onItemClick(AdapterView<?> paramAdapterView, View paramView, int paramInt, long paramLong) {
    // paramInt must be a valid index into getOpenBankItems, and each entry needs String ID and
    // NAME values, or the cast or toString fails.
    this.activity.openBankTypeView.setText(((String)((Map)this.activity.getOpenBankItems().get(paramInt)).get("NAME")).toString());
    if (this.activity.openBankTypes == null) {
      // Created on the first selection; later selections overwrite ID and NAME in the same map.
      this.activity.openBankTypes = new HashMap();
    }
    this.activity.openBankTypes.put("ID", ((String)((Map)this.activity.getOpenBankItems().get(paramInt)).get("ID")).toString());
    this.activity.openBankTypes.put("NAME", ((String)((Map)this.activity.getOpenBankItems().get(paramInt)).get("NAME")).toString());
    this.popupWindow.dismiss();
  }
}
