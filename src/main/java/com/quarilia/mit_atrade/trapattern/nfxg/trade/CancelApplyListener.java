/*
 * Closes the dialog it is attached to on any button press, whatever `which` is; onClick never
 * reads the stored ComboDoFragment reference.
 */
package com.quarilia.mit_atrade.trapattern.nfxg.trade;

import android.content.DialogInterface;

/**
 * 套餐申请取消：关闭询问对话框
 */
final class CancelApplyListener
    implements DialogInterface.OnClickListener
{
    final ComboDoFragment fragment;

    CancelApplyListener(ComboDoFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which)
    {
        dialog.dismiss();
    }
}
