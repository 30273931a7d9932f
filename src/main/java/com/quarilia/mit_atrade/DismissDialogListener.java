/*
 * Dialog button handler whose only action is dismissing the dialog it was clicked in, whichever
 * button was pressed.
 */
package com.quarilia.mit_atrade;

import android.content.DialogInterface;

final class DismissDialogListener implements DialogInterface.OnClickListener {
    final HomeFragment homeFragment;

    DismissDialogListener(HomeFragment homeFragment) {
        this.homeFragment = homeFragment;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
