/*
 * Rebinds the list adapter to the activity's currentList and redraws it. queryWarehouses posts it
 * to the UI thread after it reads a DATA entry.
 */
package com.quarilia.mit_atrade.warehouse;

final class ListRefreshTask implements Runnable {
    final WarehouseListActivity activity;

    ListRefreshTask(WarehouseListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.listAdapter.setItems(activity.currentList);
        activity.listAdapter.notifyDataSetChanged();
    }
}
