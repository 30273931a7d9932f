/*
 * Handles the cancel choice of a dialog by re-enabling the fragment's confirm button and
 * dismissing the dialog, so the user can press confirm again.
 */
package com.quarilia.mit_atrade.trapattern.commodity.trade;

import android.content.DialogInterface;

final class CancelDialogListener
  implements DialogInterface.OnClickListener
{
  final TradeListFragment fragment;

  CancelDialogListener(TradeListFragment paramTradeListFragment)
  {
    this.fragment = paramTradeListFragment;
  }

  @Override
  public final void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
    this.fragment.confirmButton.setEnabled(true);
    paramDialogInterface.dismiss();
  }
}
