/*
 * Revokes each checked unfilled order off the UI thread, one request per row. It posts a toast
 * runnable for each response, then one finish runnable, and ends with loadData.
 */
package com.quarilia.mit_atrade.trademarket.fragment;

import android.app.Activity;
import android.util.SparseArray;

import java.util.HashMap;
import java.util.Map;

final class UnfilledRevokeThread extends Thread {
    final FragmentUnfilledOrderList fragment;

    UnfilledRevokeThread(FragmentUnfilledOrderList fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        super.run();
        // Captured once, since getActivity() is null once the screen is left during the requests.
        final Activity activity = fragment.getActivity();
        SparseArray<Boolean> states = fragment.adapter.getCheckedStates();
        // Walks rows 0 to size-1 and looks up each index in the checked states; an index missing
        // there counts as unchecked. For example, 3 rows with states {1: true} send one revoke,
        // for row 1.
        int size = fragment.dataList.size();
        for (int i = 0; i < size; ++i)
            if (states.get(i, false)) {
                // Each request sends the row's WARE_ID, ORDNO and DATE under the parameter names
                // WAREID, ORDNO and FDATE.
                Map<String, String> params = new HashMap<>();
                params.put("WAREID", fragment.dataList.get(i).get("WARE_ID"));
                params.put("ORDNO", fragment.dataList.get(i).get("ORDNO"));
                params.put("FDATE", fragment.dataList.get(i).get("DATE"));
                Map<String, Object> result = fragment.tradeApi.revokeOrder(params);
                // Without an activity the remaining requests still go out; only their results are
                // dropped.
                if (activity == null)
                    continue;
                if ("000000".equals(result.get("result")))
                    activity.runOnUiThread(new UnfilledRevokeSuccessRunnable(this));
                else
                    activity.runOnUiThread(new UnfilledRevokeFailRunnable(this, result));
            }
        if (activity != null)
            activity.runOnUiThread(new UnfilledRevokeFinishRunnable(this));
        fragment.loadData();
    }
}
