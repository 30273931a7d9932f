/*
 * Confirms a pre-order from a dialog button. It re-enables the order button, dismisses the dialog,
 * shows the owner's loading dialog with a "submitted, please wait" title and message, then calls
 * savePreOrder.
 */
package com.quarilia.mit_atrade.trapattern.sale.trade;

import android.content.DialogInterface;

import com.quarilia.mit_atrade.commons.widget.dialog.CustomProgressDialog;

final class ConfirmDialogListener implements DialogInterface.OnClickListener
{
    final PreOrderTradeFragment owner;
    
    ConfirmDialogListener(final PreOrderTradeFragment fragment)
    {
        this.owner = fragment;
    }
    
    @Override
    public final void onClick(final DialogInterface dialog, final int which)
    {
        this.owner.orderButton.setEnabled(true);
        dialog.dismiss();
        // The texts are set through static CustomProgressDialog calls before show(), and
        // savePreOrder starts only after the loading dialog is on screen.
        CustomProgressDialog.setTitle("操作已经提交");
        CustomProgressDialog.setMessage("请稍候……");
        this.owner.loadingDialog.show();
        this.owner.savePreOrder();
    }
}
