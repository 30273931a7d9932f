/*
 * Applies a tapped certificate-type option for the current accountType: it shows its NAME in
 * certificateTypeView, stores its ID and NAME in certificateTypes, and closes the popup. The
 * stored ID is what lets SignUpCertFocusListener allow entry into the certificate field.
 */
package com.quarilia.mit_atrade.trapattern.common.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.PopupWindow;

import java.util.HashMap;
import java.util.Map;

final class SignUpRegionItemClickListener implements AdapterView.OnItemClickListener {
  final AtySignUp activity;
  final PopupWindow popupWindow;

  SignUpRegionItemClickListener(AtySignUp paramAtySignUp, PopupWindow paramPopupWindow) {
    this.activity = paramAtySignUp;
    this.popupWindow = paramPopupWindow;
  }

  @Override
  public final void onItemClick(AdapterView<?> paramAdapterView, View paramView, int paramInt, long paramLong) {
    // The list from getCertificateItems is fetched again for each field, so it must keep the same order
    // between calls or ID and NAME could mismatch.
    this.activity.certificateTypeView.setText(((String)((Map)this.activity.getCertificateItems(this.activity.accountType).get(paramInt)).get("NAME")).toString());
    // Created on the first selection; later selections overwrite ID and NAME in the same map.
    if (this.activity.certificateTypes == null) {
      this.activity.certificateTypes = new HashMap();
    }
    this.activity.certificateTypes.put("ID", ((String)((Map)this.activity.getCertificateItems(this.activity.accountType).get(paramInt)).get("ID")).toString());
    this.activity.certificateTypes.put("NAME", ((String)((Map)this.activity.getCertificateItems(this.activity.accountType).get(paramInt)).get("NAME")).toString());
    this.popupWindow.dismiss();
  }
}
