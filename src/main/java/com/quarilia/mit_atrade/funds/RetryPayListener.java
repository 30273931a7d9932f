package com.quarilia.mit_atrade.funds;

import android.content.DialogInterface;

final class RetryPayListener
        implements android.content.DialogInterface.OnClickListener {
    final FundsPayFragment owner;

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        // A new SubmitTask is created on every retry, because an AsyncTask instance can execute
        // only once.
        FundsPayFragment.SubmitTask submitTask = owner.new SubmitTask("");
        submitTask.execute(new Void[0]);
    }

    RetryPayListener(FundsPayFragment fragment) {
        owner = fragment;
    }
}
