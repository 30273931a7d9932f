/*
 * Button listener for AtyBase.myDialog whose click only dismisses the dialog that was clicked,
 * whichever button it was.
 */
package com.quarilia.mit_atrade.commons.base.activity;

import android.content.DialogInterface;

final class DismissDialogListener implements DialogInterface.OnClickListener {
    final AtyBase activity;

    DismissDialogListener(AtyBase activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
