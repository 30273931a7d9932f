/*
 * Handles a button on a HomeFragment dialog by closing that dialog and doing nothing else.
 */
package com.quarilia.mit_atrade;

import android.app.Dialog;
import android.view.View;

final class HomeFragmentDialogDismissListener implements View.OnClickListener {

    final HomeFragment fragment;
    final Dialog dialog;

    HomeFragmentDialogDismissListener(HomeFragment target, Dialog dialog) {
        fragment = target;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        dialog.dismiss();
    }
}
