/*
 * Dialog button listener created by FundsPayFragment.SubmitTask that simply dismisses its dialog
 * when the user presses a button.
 */
package com.quarilia.mit_atrade.funds;

import android.content.DialogInterface;

final class CloseDialogListener
        implements android.content.DialogInterface.OnClickListener {
    final FundsPayFragment.SubmitTask owner;

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    CloseDialogListener(FundsPayFragment.SubmitTask task) {
        owner = task;
    }
}
