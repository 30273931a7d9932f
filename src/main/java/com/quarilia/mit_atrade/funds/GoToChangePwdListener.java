/*
 * Dialog listener for FundsPayFragment.SubmitTask that closes its dialog and leaves the payment
 * screen. It finishes the fragment's activity and opens AtyChangeFundsPwd through the fragment's
 * context.
 */
package com.quarilia.mit_atrade.funds;

import android.content.DialogInterface;
import android.content.Intent;

final class GoToChangePwdListener
        implements android.content.DialogInterface.OnClickListener {
    final FundsPayFragment.SubmitTask owner;

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        Intent intent = new Intent();
        // The intent targets AtyChangeFundsPwd and is started from the fragment's stored context
        // after the hosting activity is told to finish.
        intent.setClass(owner.fragment.context, AtyChangeFundsPwd.class);
        owner.fragment.getActivity().finish();
        owner.fragment.context.startActivity(intent);
    }

    GoToChangePwdListener(FundsPayFragment.SubmitTask task) {
        owner = task;
    }
}
