/*
 * Dialog click listener that, whichever button was pressed, dismisses the dialog and then finishes
 * the held OtcAtyTransMarketCP activity.
 */
package com.quarilia.mit_atrade.trapattern.otc.trade;

import android.content.DialogInterface;

final class ExitDialogListener implements DialogInterface.OnClickListener {

    final OtcAtyTransMarketCP activity;

    ExitDialogListener(OtcAtyTransMarketCP activity) {

        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {

        dialog.dismiss();
        activity.finish();
    }

}
