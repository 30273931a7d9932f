/*
 * Closes the dialog it belongs to on click. FundsRemainFragment attaches it to the button of its
 * "balance query not supported" notice; the stored owner is not used.
 */
package com.quarilia.mit_atrade.funds;

import android.content.DialogInterface;

final class DismissDialogClickListener implements DialogInterface.OnClickListener {
	
	final FundsRemainFragment owner;
	
	DismissDialogClickListener(FundsRemainFragment this$0){
		owner = this$0;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}

}
