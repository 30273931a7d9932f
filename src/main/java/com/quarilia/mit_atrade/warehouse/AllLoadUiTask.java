/*
 * Runs on the UI thread after an all-invoice load: points the list adapter at the activity's
 * currentList, redraws it, and ends a pull-to-refresh spinner if one is showing.
 */
package com.quarilia.mit_atrade.warehouse;

final class AllLoadUiTask implements Runnable {
    final AllLoadThread loadTask;

    AllLoadUiTask(AllLoadThread threadTask) {
        loadTask = threadTask;
    }


    @Override
    public final void run() {
        loadTask.activity.listAdapter.setItems(loadTask.activity.currentList);
        loadTask.activity.listAdapter.notifyDataSetChanged();
        if (loadTask.activity.mPullToRefreshListView.isRefreshing()) {
            loadTask.activity.mPullToRefreshListView.onRefreshComplete();
        }
    }
}
