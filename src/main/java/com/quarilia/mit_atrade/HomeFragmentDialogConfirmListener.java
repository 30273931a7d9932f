/*
 * Handles the confirm button of a HomeFragment dialog. It closes the dialog first and then calls
 * fragment.openAccount.
 */
package com.quarilia.mit_atrade;

import android.app.Dialog;
import android.view.View;

final class HomeFragmentDialogConfirmListener implements View.OnClickListener {

    final HomeFragment fragment;
    final Dialog dialog;

    HomeFragmentDialogConfirmListener(HomeFragment target, Dialog dialog) {
        fragment = target;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        dialog.dismiss();
        fragment.openAccount();
    }
}
