/*
 * Click handler that closes the static MineFragment.logoutPopup if it exists and is showing;
 * otherwise the click does nothing.
 */
package com.quarilia.mit_atrade;

import android.view.View;

final class MineDialogDismissListener implements View.OnClickListener {
    final MineFragment fragment;

    MineDialogDismissListener(MineFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        if (MineFragment.logoutPopup != null && MineFragment.logoutPopup.isShowing()) {
            MineFragment.logoutPopup.dismiss();
        }
    }
}
