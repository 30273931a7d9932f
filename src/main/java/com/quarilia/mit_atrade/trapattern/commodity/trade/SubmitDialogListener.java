/*
 * Dialog click handler that starts a revoke. It dismisses the dialog, sets the static progress
 * title and message, shows the fragment's progress dialog, and only then asks the fragment for a
 * revoke token.
 */
package com.quarilia.mit_atrade.trapattern.commodity.trade;

import android.content.DialogInterface;

import com.quarilia.mit_atrade.commons.widget.dialog.CustomProgressDialog;

final class SubmitDialogListener
  implements DialogInterface.OnClickListener
{
  final TradeFragment fragment;

  SubmitDialogListener(TradeFragment paramTradeFragment)
  {
    this.fragment = paramTradeFragment;
  }

  @Override
  public final void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
    paramDialogInterface.dismiss();
    CustomProgressDialog.setTitle("操作已经提交");
    CustomProgressDialog.setMessage("请稍候……");
    this.fragment.progressDialog.show();
    this.fragment.requestRevokeToken();
  }
}
