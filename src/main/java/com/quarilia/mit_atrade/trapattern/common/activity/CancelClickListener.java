/*
 * Closes the server dialog without saving, after first setting ATradeApp.serverUrl back to the
 * address captured when the dialog opened.
 */
package com.quarilia.mit_atrade.trapattern.common.activity;

import android.view.View;

import com.quarilia.mit_atrade.ATradeApp;

final class CancelClickListener implements View.OnClickListener {
    final AtySet_AboutUs activity;

    CancelClickListener(AtySet_AboutUs activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        ATradeApp.serverUrl = activity.originalServer;

        if (activity.serverDialog != null) {
            activity.serverDialog.dismiss();
        }
    }
}
