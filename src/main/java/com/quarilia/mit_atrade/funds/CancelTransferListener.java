/*
 * Negative button of the transfer confirmation built by SubmitClickListener; clicking it only
 * dismisses the dialog, so no token fetch or transfer starts.
 */
package com.quarilia.mit_atrade.funds;

import android.content.DialogInterface;

// 取消对话框监听器。
	final class CancelTransferListener implements DialogInterface.OnClickListener {
		
		final FundsTransferFragment fragment;
		
		CancelTransferListener(FundsTransferFragment fragment) {
			this.fragment = fragment;
		}
        
        @Override
		public final void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
		}
    }
