/*
 * Dialog button listener for FundsPayFragment that only dismisses the dialog it is attached to
 * when a button is pressed.
 */
package com.quarilia.mit_atrade.funds;

import android.content.DialogInterface;

final class CancelDialogListener
        implements android.content.DialogInterface.OnClickListener {
    final FundsPayFragment owner;

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    CancelDialogListener(FundsPayFragment fragment) {
        owner = fragment;
    }
}
