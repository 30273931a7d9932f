/*
 * Handles the negative button of the revoke confirmation dialog: the fragment disabled its revoke
 * button on click, so this enables it again and closes the dialog.
 */
package com.quarilia.mit_atrade.trapattern.nfxg.trade.financial;

import android.content.DialogInterface;

final class CancelRevokeListener implements DialogInterface.OnClickListener {
    final TodayApplyForFragment owner;

    CancelRevokeListener(TodayApplyForFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        this.owner.revokeButton.setEnabled(true);
        dialog.dismiss();
    }
}
