/*
 * Closes the order confirmation dialog built by ConfirmOrderClickListener without posting any
 * message to the handler.
 */
package com.quarilia.mit_atrade.trapattern.sale.adapter;

import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;

final class ConfirmDialogCancelListener implements OnClickListener {
	final ConfirmOrderClickListener parent;
	
	ConfirmDialogCancelListener(ConfirmOrderClickListener parent) {
		this.parent = parent;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}

}
