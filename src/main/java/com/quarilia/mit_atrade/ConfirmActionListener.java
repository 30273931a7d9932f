/*
 * Dialog button handler that closes the dialog and then dials the held text through
 * AppInstallUtil, using the home fragment's activity as the context.
 */
package com.quarilia.mit_atrade;

import android.content.DialogInterface;

import com.quarilia.mit_atrade.commons.util.AppInstallUtil;

final class ConfirmActionListener implements DialogInterface.OnClickListener {
    final HomeFragment homeFragment;
    final String       text;

    ConfirmActionListener(HomeFragment homeFragment, String text) {
        this.homeFragment = homeFragment;
        this.text = text;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        // getActivity is read at click time, so the fragment has to be attached when the button is
        // pressed.
        new AppInstallUtil(this.homeFragment.getActivity()).dial(text);
    }
}
