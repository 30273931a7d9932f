/*
 * Dialog button listener holding a FundsPayFragment; a button press dismisses the dialog and does
 * nothing further.
 */
package com.quarilia.mit_atrade.funds;

import android.content.DialogInterface;

final class DismissDialogListener implements android.content.DialogInterface.OnClickListener {
    final FundsPayFragment owner;

    DismissDialogListener(FundsPayFragment fragment) {
        owner = fragment;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
