/*
 * Dialog click handler that re-enables the fragment's revoke button and then dismisses the dialog,
 * so the user can start a revoke again.
 */
package com.quarilia.mit_atrade.trapattern.commodity.trade;

import android.content.DialogInterface;

final class DismissDialogListener
  implements DialogInterface.OnClickListener
{
  final TradeFragment fragment;

  DismissDialogListener(TradeFragment paramTradeFragment)
  {
    this.fragment = paramTradeFragment;
  }

  @Override
  public final void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
    this.fragment.revokeButton.setEnabled(true);
    paramDialogInterface.dismiss();
  }
}
