/*
 * Quit icon of the shared revoke dialog; it closes the dialog held by the adapter, which is kept
 * for reuse on the next open.
 */
package com.quarilia.mit_atrade.trademarket.adapter;

import android.view.View;

final class DismissRevokeDialogClickListener implements View.OnClickListener {
    final RevokeDialogClickListener outer;

    DismissRevokeDialogClickListener(RevokeDialogClickListener outer) {
        this.outer = outer;
    }

    @Override
    public void onClick(View v) {
        outer.list.revokeDialog.dismiss();
    }
}
