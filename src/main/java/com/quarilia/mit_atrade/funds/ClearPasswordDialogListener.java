/*
 * Dialog button handler that closes the dialog and empties the static passwordEdit field of
 * AtyFragmentFunds, so the next entry starts blank.
 */
package com.quarilia.mit_atrade.funds;

import android.content.DialogInterface;

final class ClearPasswordDialogListener implements DialogInterface.OnClickListener {

    final AtyFragmentFunds funds;

    ClearPasswordDialogListener(AtyFragmentFunds atyfragmentfunds) {
        funds = atyfragmentfunds;
    }

    @Override
    public final void onClick(DialogInterface dialoginterface, int i) {
        dialoginterface.dismiss();
        AtyFragmentFunds.passwordEdit.setText("");
    }
}
