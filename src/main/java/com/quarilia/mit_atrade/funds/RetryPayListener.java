package com.quarilia.mit_atrade.funds;

import android.content.DialogInterface;

final class RetryPayListener
        implements android.content.DialogInterface.OnClickListener {
    final FundsPayFragment owner;

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        // A new TokenTask is created on every retry, because an AsyncTask instance can execute
        // only once; it fetches the TOKEN and then runs SubmitTask with it.
        owner.tokenTask = owner.new TokenTask();
        owner.tokenTask.execute();
    }

    RetryPayListener(FundsPayFragment fragment) {
        owner = fragment;
    }
}
