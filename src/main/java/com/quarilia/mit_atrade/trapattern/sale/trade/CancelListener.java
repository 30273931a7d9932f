/*
 * Click handler for a ConfirmPopupWindow opened from SaleFragmentMyStock. It only dismisses the
 * popup, whereas ConfirmListener also calls applyTransfer.
 */
package com.quarilia.mit_atrade.trapattern.sale.trade;

import android.view.View;

import com.quarilia.mit_atrade.commons.widget.ConfirmPopupWindow;

final class CancelListener implements View.OnClickListener
{
    final SaleFragmentMyStock owner;
    final ConfirmPopupWindow dialog;
    
    CancelListener(final SaleFragmentMyStock fragment, 
    			   final ConfirmPopupWindow popupWindow)
    {
    	this.owner = fragment;
    	this.dialog = popupWindow;
    }
    
    @Override
    public final void onClick(final View v)
    {
        this.dialog.dismiss();
    }
}
