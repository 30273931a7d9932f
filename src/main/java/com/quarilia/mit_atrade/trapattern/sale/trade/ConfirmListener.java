/*
 * Confirm handler for a ConfirmPopupWindow on SaleFragmentMyStock: it closes the popup, then asks
 * the fragment to apply the transfer.
 */
package com.quarilia.mit_atrade.trapattern.sale.trade;

import android.view.View;

import com.quarilia.mit_atrade.commons.widget.ConfirmPopupWindow;

final class ConfirmListener implements View.OnClickListener
{
    final SaleFragmentMyStock owner;
    final ConfirmPopupWindow dialog;
    
    ConfirmListener(final SaleFragmentMyStock fragment, 
    				final ConfirmPopupWindow popupWindow)
    {
    	this.owner = fragment;
    	this.dialog = popupWindow;
    }
    
    @Override
    public final void onClick(final View v)
    {
    	// The popup is dismissed before applyTransfer runs, so it is already closed while the
    	// transfer starts.
    	this.dialog.dismiss();
    	this.owner.applyTransfer();
    }
}
