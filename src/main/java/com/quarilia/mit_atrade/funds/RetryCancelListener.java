/*
 * Negative button of the dialog TransferOutTask shows for response code 21118; clicking it only
 * dismisses the dialog and does not send the transfer again.
 */
package com.quarilia.mit_atrade.funds;

import android.content.DialogInterface;

/**
	 * 取消监听器。
	 */
	final class RetryCancelListener implements DialogInterface.OnClickListener {
		
		final FundsTransferFragment.TransferOutTask transferTask;
		
		RetryCancelListener(FundsTransferFragment.TransferOutTask transferTask) {
			this.transferTask = transferTask;
		}
        
        @Override
		public final void onClick(DialogInterface dialog, int which) {
			dialog.dismiss();
		}
    }
