/*
 * Runs on the UI thread after the startup load. It rebinds the adapter to currentList and redraws
 * it, and it leaves any pull-to-refresh state untouched.
 */
package com.quarilia.mit_atrade.warehouse;

final class LatestLoadUiTask implements Runnable {
    final LatestLoadThread loadTask;

    LatestLoadUiTask(LatestLoadThread threadTask) {
        loadTask = threadTask;
    }


    @Override
    public final void run() {
        loadTask.activity.listAdapter.setItems(loadTask.activity.currentList);
        loadTask.activity.listAdapter.notifyDataSetChanged();
    }
}
