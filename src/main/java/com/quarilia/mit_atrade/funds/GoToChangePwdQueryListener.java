/*
 * Positive button of the dialog AvailableFundsTask shows for response code 21118: it dismisses the
 * dialog, finishes the hosting activity and opens AtyChangeFundsPwd, reaching the fragment through
 * the task's fragment field.
 */
package com.quarilia.mit_atrade.funds;

import android.content.DialogInterface;
import android.content.Intent;

// 去修改密码监听器。
	final class GoToChangePwdQueryListener implements DialogInterface.OnClickListener {
		
		final FundsTransferFragment.AvailableFundsTask queryTask;
		
		GoToChangePwdQueryListener(FundsTransferFragment.AvailableFundsTask queryTask) {
			this.queryTask = queryTask;
		}
        
        @Override
		public final void onClick(DialogInterface dialog, int which) {
			dialog.dismiss();
			
			Intent t = new Intent();
			t.setClass(queryTask.fragment.context, AtyChangeFundsPwd.class);
			queryTask.fragment.getActivity().finish();
			queryTask.fragment.context.startActivity(t);
		}
    }
