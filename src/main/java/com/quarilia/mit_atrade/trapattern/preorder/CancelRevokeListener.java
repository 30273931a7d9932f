/*
 * Negative button of the revoke confirmation dialog: it re-enables btnRevoke, which
 * RevokeFragment.onClick disabled, and closes the dialog without canceling anything.
 */
package com.quarilia.mit_atrade.trapattern.preorder;

import android.content.DialogInterface;

/**
 * 取消撤单
 */
final class CancelRevokeListener implements DialogInterface.OnClickListener {
    final RevokeFragment fragment;

    CancelRevokeListener(RevokeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        this.fragment.btnRevoke.setEnabled(true);
        dialog.dismiss();
    }
}
