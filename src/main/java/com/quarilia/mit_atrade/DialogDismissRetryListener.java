/*
 * Click handler for a custom dialog: it closes the held Dialog and then starts the home fragment's
 * openAccount flow.
 */
package com.quarilia.mit_atrade;

import android.app.Dialog;
import android.view.View;

final class DialogDismissRetryListener implements View.OnClickListener {
    final HomeFragment homeFragment;
    final Dialog dialog;

    DialogDismissRetryListener(HomeFragment homeFragment, Dialog dialog) {
        this.homeFragment = homeFragment;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        this.dialog.dismiss();
        this.homeFragment.openAccount();
    }
}
