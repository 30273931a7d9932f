package com.quarilia.mit_atrade.warehouse;

import java.util.List;
import java.util.Map;

final class LatestLoadThread extends Thread {
    final WarehouseListActivity activity;

    LatestLoadThread(WarehouseListActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void run() {
        super.run();
        // Initial load for the last 7 days through today.
        List<Map<String, String>> loadList = activity
                .queryWarehouses(WarehouseListActivity.daysAgo(7), WarehouseListActivity.daysAgo(0));
        // Fills both the shown list and the recent-tab cache. On failure currentList is left
        // empty.
        // The adapter shows currentList, so it is refilled on the UI thread.
        activity.runOnUiThread(() -> {
            activity.currentList.clear();
            if (loadList != null) {
                activity.currentList.addAll(loadList);
                activity.recentList.addAll(loadList);
            }
        });
        activity.runOnUiThread(new LatestLoadUiTask(this));
    }
}
