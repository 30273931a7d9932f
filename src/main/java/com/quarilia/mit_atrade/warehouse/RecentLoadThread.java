package com.quarilia.mit_atrade.warehouse;

import java.util.List;
import java.util.Map;

final class RecentLoadThread extends Thread {
    final WarehouseListActivity activity;

    RecentLoadThread(WarehouseListActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void run() {
        super.run();
        List<Map<String, String>> loadList = activity
                .queryWarehouses(WarehouseListActivity.daysAgo(7), WarehouseListActivity.daysAgo(0));
        // Both lists are cleared before filling. A failed query therefore leaves the tab empty,
        // and the next loadRecent refetches.
        // The adapter shows currentList, so it is refilled on the UI thread.
        activity.runOnUiThread(() -> {
            activity.currentList.clear();
            activity.recentList.clear();
            if (loadList != null) {
                activity.currentList.addAll(loadList);
                activity.recentList.addAll(loadList);
            }
        });
        activity.runOnUiThread(new RecentLoadUiTask(this));
    }
}
