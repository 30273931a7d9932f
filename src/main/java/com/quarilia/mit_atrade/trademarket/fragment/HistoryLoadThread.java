/*
 * Loads history orders off the UI thread. It shows the list's refreshing state, queries through
 * tradeApi with an empty parameter map, then posts handleOrders and a stop-loading task to the UI
 * thread.
 */
package com.quarilia.mit_atrade.trademarket.fragment;

import android.app.Activity;

import com.quarilia.mit_atrade.trademarket.TradeApi;

import java.util.HashMap;
import java.util.Map;

/**
 * While loading is true, a new thread returns at once. The flag is reset whenever run finishes.
 */
final class HistoryLoadThread extends Thread {
    final HistoryOrderList fragment;

    HistoryLoadThread(HistoryOrderList fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        super.run();
        if (fragment.loading)
            return;
        fragment.loading = true;
        if (fragment.tradeApi == null)
            fragment.tradeApi = new TradeApi();
        // A detached fragment has no activity, so the thread clears loading and stops before any
        // request goes out.
        Activity activity = fragment.getActivity();
        if (activity == null) {
            fragment.loading = false;
            return;
        }
        activity.runOnUiThread(new HistoryListStartRefreshTask(fragment));
        Map result = fragment.tradeApi.queryHistoryOrders(new HashMap<String, String>());
        // Read again because the fragment may have detached while the request ran.
        activity = fragment.getActivity();
        if (activity != null) {
            activity.runOnUiThread(() -> fragment.handleOrders(result));
            activity.runOnUiThread(new HistoryListStopLoadTask(fragment));
        }
        fragment.loading = false;
    }
}
