/*
 * Shows a server message for the revoked history list. It attaches the empty view to mLvContent
 * and toasts the string stored under "msg" in the response map.
 */
package com.quarilia.mit_atrade.trademarket.activity;

import android.widget.Toast;

import java.util.Map;

final class RevokedHistoryToastRunnable implements Runnable {
    final AtyRevokedHistory history;
    final Map response;

    RevokedHistoryToastRunnable(AtyRevokedHistory history, Map response) {
        this.history = history;
        this.response = response;
    }

    @Override
    public final void run() {
        history.mLvContent.setEmptyView(history.emptyView);
        Toast.makeText(history, (String) response.get("msg"), Toast.LENGTH_SHORT).show();
    }
}
