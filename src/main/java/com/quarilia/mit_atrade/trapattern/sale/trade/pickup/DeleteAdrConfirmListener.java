/*
 * Confirm button of the delete-address dialog: it closes the dialog, shows the shared loading
 * dialog, then starts a DELETE request for the address id captured at construction.
 */
package com.quarilia.mit_atrade.trapattern.sale.trade.pickup;

import android.content.DialogInterface;

final class DeleteAdrConfirmListener implements DialogInterface.OnClickListener {
  final SaleAtyReceiveAdr activity;

  final String addressId;

  DeleteAdrConfirmListener(SaleAtyReceiveAdr activity, String addressId) {
    this.activity = activity;
    this.addressId = addressId;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which) {
    dialog.dismiss();
    this.activity.loadingDialog.setTitle("操作已经提交");
    this.activity.loadingDialog.setMessage("请稍候……");
    this.activity.loadingDialog.show();
    // requestToken receives the operation name and the address id this listener was built with.
    this.activity.requestToken("DELETE", this.addressId);
  }
}
