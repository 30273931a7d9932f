/*
 * Shows a failed history query on the UI thread: sets the list's empty view and toasts the
 * response's "msg" value, which the cast requires to be a String.
 */
package com.quarilia.mit_atrade.trademarket.fragment;

import android.widget.Toast;

import java.util.Map;

final class HistoryMessageRunnable implements Runnable {
    final HistoryOrderList fragment;
    final Map message;

    HistoryMessageRunnable(HistoryOrderList fragment, Map message) {
        this.fragment = fragment;
        this.message = message;
    }

    @Override
    public final void run() {
        fragment.mLvContent.setEmptyView(fragment.emptyView);
        Toast.makeText(fragment.getContext(), (String) message.get("msg"), Toast.LENGTH_SHORT).show();
    }
}
