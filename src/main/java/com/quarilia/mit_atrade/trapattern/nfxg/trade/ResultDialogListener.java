/*
 * Dismisses the combo-application result dialog on any button. onClick does not read the
 * ComboDoFragment it holds, so nothing else follows.
 */
package com.quarilia.mit_atrade.trapattern.nfxg.trade;

import android.content.DialogInterface;

/**
 * 套餐申请结果对话框“确定”：关闭对话框
 */
final class ResultDialogListener
    implements DialogInterface.OnClickListener
{
    final ComboDoFragment fragment;

    ResultDialogListener(ComboDoFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which)
    {
        dialog.dismiss();
    }
}
