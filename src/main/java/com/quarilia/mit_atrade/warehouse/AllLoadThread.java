package com.quarilia.mit_atrade.warehouse;

import java.util.List;
import java.util.Map;

final class AllLoadThread extends Thread {
    final WarehouseListActivity activity;

    AllLoadThread(WarehouseListActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void run() {
        super.run();
        // A null start sends no date bounds, so the query covers every date.
        List<Map<String, String>> loadList = activity.queryWarehouses(null,
                WarehouseListActivity.daysAgo(0));
        // On failure allList is left empty, so the next loadAll refetches.
        // The adapter shows currentList, so it is refilled on the UI thread.
        activity.runOnUiThread(() -> {
            activity.currentList.clear();
            activity.allList.clear();
            if (loadList != null) {
                activity.currentList.addAll(loadList);
                activity.allList.addAll(loadList);
            }
        });
        activity.runOnUiThread(new AllLoadUiTask(this));
    }
}
