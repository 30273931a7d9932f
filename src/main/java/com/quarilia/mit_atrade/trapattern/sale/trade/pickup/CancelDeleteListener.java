/*
 * Cancel button of the delete-address dialog; it only dismisses the dialog, so no delete request
 * is sent.
 */
package com.quarilia.mit_atrade.trapattern.sale.trade.pickup;

import android.content.DialogInterface;

final class CancelDeleteListener implements DialogInterface.OnClickListener {
  final SaleAtyReceiveAdr activity;

  CancelDeleteListener(SaleAtyReceiveAdr activity) {
    this.activity = activity;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which) {
    dialog.dismiss();
  }
}
