package com.quarilia.mit_atrade.trademarket.fragment;

import android.app.Activity;
import android.util.SparseArray;

import java.util.HashMap;
import java.util.Map;

/**
 * Sends one revokeOrder per checked row and reports each result separately. It reloads once after
 * all rows.
 */
final class HistoryRevokeThread extends Thread {
    final HistoryOrderList fragment;

    HistoryRevokeThread(HistoryOrderList fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        super.run();
        SparseArray<Boolean> states = fragment.adapter.getCheckedStates();
        int size = states.size();
        // Captured once, since getActivity() is null once the screen is left during the requests.
        final Activity activity = fragment.getActivity();
        // Each stored key is used as the row's index in orders, so orders must not change while
        // this loop runs.
        for (int i = 0; i < size; ++i)
            if (states.valueAt(i)) {
                Map<String, String> params = new HashMap<>();
                params.put("WAREID", fragment.orders.get(states.keyAt(i)).get("WARE_ID"));
                params.put("ORDNO", fragment.orders.get(states.keyAt(i)).get("ORDNO"));
                params.put("FDATE", fragment.orders.get(states.keyAt(i)).get("DATE"));
                Map<String, Object> result = fragment.tradeApi.revokeOrder(params);
                if (activity == null)
                    continue;
                if ("000000".equals(result.get("result")))
                    activity.runOnUiThread(new HistoryRevokeSuccessRunnable(this));
                else
                    activity.runOnUiThread(new ShowMessageRunnable(this, result));
            }
        // Runs once after all requests, even when no row was checked.
        if (activity != null)
            activity.runOnUiThread(new ResetRevokeButtonRunnable(this));
        fragment.loadData();
    }
}
