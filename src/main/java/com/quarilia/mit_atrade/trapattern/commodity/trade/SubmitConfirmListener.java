/*
 * Handles the confirm choice of the submit dialog. It re-enables the confirm button and closes the
 * dialog. It then shows the fragment's progress dialog with a submitted title and a wait message,
 * and calls submitOperation on the fragment.
 */
package com.quarilia.mit_atrade.trapattern.commodity.trade;

import android.content.DialogInterface;

final class SubmitConfirmListener
  implements DialogInterface.OnClickListener
{
  final TradeListFragment fragment;

  SubmitConfirmListener(TradeListFragment paramTradeListFragment)
  {
    this.fragment = paramTradeListFragment;
  }

  @Override
  public final void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
    this.fragment.confirmButton.setEnabled(true);
    paramDialogInterface.dismiss();
    this.fragment.progressDialog.setTitle("操作已经提交");
    this.fragment.progressDialog.setMessage("请稍候……");
    this.fragment.progressDialog.show();
    // The progress dialog is shown before submitOperation is called, so it is already visible
    // while the operation runs; it is not dismissed here.
    this.fragment.submitOperation();
  }
}
