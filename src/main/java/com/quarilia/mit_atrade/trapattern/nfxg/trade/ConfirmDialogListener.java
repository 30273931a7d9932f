/*
 * Positive-button listener of the confirm dialog from ComboDoHandler: it closes the dialog, then
 * starts the token request that leads to the combo request.
 */
package com.quarilia.mit_atrade.trapattern.nfxg.trade;

import android.content.DialogInterface;

/**
 * 套餐申请确认监听
 */
final class ConfirmDialogListener
    implements DialogInterface.OnClickListener
{
    final ComboDoFragment fragment;

    ConfirmDialogListener(ComboDoFragment fragment)
    {
        this.fragment = fragment;
    }


    @Override
    public final void onClick(DialogInterface dialog, int which)
    {
        /*取消Dialog显示*/
        dialog.dismiss();
        this.fragment.fetchTokenAndApply();
    }
}
