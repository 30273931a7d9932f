package com.quarilia.mit_atrade.funds;

import android.content.DialogInterface;
import android.os.AsyncTask;

/**
 * 入金确认：关闭对话框，取令牌后提交入金
 */
final class PayConfirmListener implements android.content.DialogInterface.OnClickListener {
    final FundsPayFragment owner;

    PayConfirmListener(FundsPayFragment fragment) {
        owner = fragment;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        // An AsyncTask runs only once, so a finished or running token task is replaced by a new one.
        if (owner.tokenTask == null || owner.tokenTask.getStatus() != AsyncTask.Status.PENDING) {
            owner.tokenTask = owner.new TokenTask();
        }
        owner.tokenTask.execute();
    }
}
