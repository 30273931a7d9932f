/*
 * Positive button of the dialog TransferOutTask shows for response code 21118: it dismisses the
 * dialog, finishes the hosting activity and opens AtyChangeFundsPwd, reaching the fragment through
 * the transfer task's fragment field.
 */
package com.quarilia.mit_atrade.funds;

import android.content.DialogInterface;
import android.content.Intent;

// 去修改密码监听器。
	final class GoToChangePwdTransferListener implements DialogInterface.OnClickListener {
		
		final FundsTransferFragment.TransferOutTask transferTask;
		
		GoToChangePwdTransferListener(FundsTransferFragment.TransferOutTask transferTask) {
			this.transferTask = transferTask;
		}
        
        @Override
		public final void onClick(DialogInterface dialog, int which) {
			dialog.dismiss();
			
			Intent t = new Intent();
			t.setClass(transferTask.fragment.context, AtyChangeFundsPwd.class);
			transferTask.fragment.getActivity().finish();
			transferTask.fragment.context.startActivity(t);
		}
    }
