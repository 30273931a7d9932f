package com.quarilia.mit_atrade.funds;

import android.content.DialogInterface;

final class ConfirmTransferListener implements DialogInterface.OnClickListener {
		
		final FundsTransferFragment fragment;
		
		ConfirmTransferListener(FundsTransferFragment fragment) {
			this.fragment = fragment;
		}
        
        @Override
        public final void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                
               	// A new task each time, since an AsyncTask executes once. The token task fetches the
               	// TOKEN and then starts TransferOutTask with it.
               	fragment.new TokenFetchTask().execute();
        }
    }
