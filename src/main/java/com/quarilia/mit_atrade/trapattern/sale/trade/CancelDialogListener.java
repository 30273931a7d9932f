/*
 * A dialog button handler that backs out: it re-enables the owner's order button and dismisses the
 * dialog without submitting anything.
 */
package com.quarilia.mit_atrade.trapattern.sale.trade;

import android.content.DialogInterface;

final class CancelDialogListener implements DialogInterface.OnClickListener
{
    final PreOrderTradeFragment owner;
    
    CancelDialogListener(final PreOrderTradeFragment fragment)
    {
        this.owner = fragment;
    }
    
    @Override
    public final void onClick(final DialogInterface dialog, final int which)
    {
        // This re-enables the order button, so the user can start an order again after closing the
        // dialog.
        this.owner.orderButton.setEnabled(true);
        dialog.dismiss();
    }
}
