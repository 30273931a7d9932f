/*
 * Dialog button handler on the add-pick-up-person screen: it closes the dialog, then forwards to
 * the pick-up person list screen.
 */
package com.quarilia.mit_atrade.trapattern.sale.trade.pickup;

import android.content.DialogInterface;

final class NavigateToPersonListener implements DialogInterface.OnClickListener {
  final SaleAtyAddPickUpPerson activity;

  NavigateToPersonListener(SaleAtyAddPickUpPerson activity) {
    this.activity = activity;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which) {
    dialog.dismiss();
    this.activity.forward(SaleAtyPickUpPerson.class, false);
  }
}
