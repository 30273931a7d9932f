/*
 * Positive button for the result and error dialogs of both fragment tasks; clicking it only
 * dismisses the dialog.
 */
package com.quarilia.mit_atrade.funds;

import android.content.DialogInterface;

final class OkDialogListener implements DialogInterface.OnClickListener {
		
		final FundsTransferFragment fragment;
		
		OkDialogListener(FundsTransferFragment fragment) {
			this.fragment = fragment;
		}
        
        @Override
		public final void onClick(DialogInterface dialog, int which) {
			dialog.dismiss();
		}
    }
