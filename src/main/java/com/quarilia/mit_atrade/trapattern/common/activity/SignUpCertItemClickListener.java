/*
 * Applies a tapped settlement-bank option: it shows its NAME in bankTypeView, stores its ID and
 * NAME in bankTypes, created on first use, and closes the popup.
 */
package com.quarilia.mit_atrade.trapattern.common.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.PopupWindow;

import java.util.HashMap;
import java.util.Map;

final class SignUpCertItemClickListener implements AdapterView.OnItemClickListener
{
  final AtySignUp activity;
  final PopupWindow popupWindow;

  SignUpCertItemClickListener(AtySignUp paramAtySignUp, PopupWindow paramPopupWindow)
  {
    this.activity = paramAtySignUp;
    this.popupWindow = paramPopupWindow;
  }

  @Override
  public final void onItemClick(AdapterView<?> paramAdapterView, View paramView, int paramInt, long paramLong) {
    // paramInt must index getSettlementBankItems, whose entries need String ID and NAME values for
    // the casts to succeed.
    this.activity.bankTypeView.setText(((String)((Map)this.activity.getSettlementBankItems().get(paramInt)).get("NAME")).toString());

    if (this.activity.bankTypes == null) {
      this.activity.bankTypes = new HashMap();
    }
    this.activity.bankTypes.put("ID", ((String)((Map)this.activity.getSettlementBankItems().get(paramInt)).get("ID")).toString());
    this.activity.bankTypes.put("NAME", ((String)((Map)this.activity.getSettlementBankItems().get(paramInt)).get("NAME")).toString());

    // Only an ID equal to the String 212 shows openBankLayout; any other ID hides it, so moving
    // away from 212 hides that section again.
    if ("212".equals(((Map)this.activity.getSettlementBankItems().get(paramInt)).get("ID")))
      this.activity.openBankLayout.setVisibility(View.VISIBLE);
    else
      this.activity.openBankLayout.setVisibility(View.GONE);
    this.popupWindow.dismiss();
  }
}
