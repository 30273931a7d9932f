/*
 * Confirm button of the add-address dialog: it closes the dialog, then sends the user to the
 * receive-address list screen through the activity's forward method.
 */
package com.quarilia.mit_atrade.trapattern.sale.trade.pickup;

import android.content.DialogInterface;

final class AddAdrDialogConfirmListener implements DialogInterface.OnClickListener {
  final SaleAtyAddReceiveAdr activity;

  AddAdrDialogConfirmListener(SaleAtyAddReceiveAdr activity) {
    this.activity = activity;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which) {
    dialog.dismiss();
    this.activity.forward(SaleAtyReceiveAdr.class, false);
  }
}
