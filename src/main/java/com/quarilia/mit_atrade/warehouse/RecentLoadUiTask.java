/*
 * Runs on the UI thread after a recent-tab load. It rebinds the adapter to currentList and redraws
 * it. If a pull-down refresh started the load, it also ends that refresh spinner.
 */
package com.quarilia.mit_atrade.warehouse;

final class RecentLoadUiTask implements Runnable {
    final RecentLoadThread loadTask;

    RecentLoadUiTask(RecentLoadThread threadTask) {
        this.loadTask = threadTask;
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
