/*
 * Negative button of the dialog AvailableFundsTask shows for response code 21118; clicking it only
 * dismisses the dialog and leaves the fragment on screen.
 */
package com.quarilia.mit_atrade.funds;

import android.content.DialogInterface;

// 取消监听器。
	final class CancelQueryListener implements DialogInterface.OnClickListener {
		
		final FundsTransferFragment.AvailableFundsTask queryTask;
		
		CancelQueryListener(FundsTransferFragment.AvailableFundsTask queryTask) {
			this.queryTask = queryTask;
		}
        
        @Override
		public final void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
		}
    }
