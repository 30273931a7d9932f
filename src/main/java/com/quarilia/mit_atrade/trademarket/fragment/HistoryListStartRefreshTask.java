/*
 * Puts the history fragment's list into its refreshing state when run, the counterpart of
 * HistoryListStopLoadTask.
 */
package com.quarilia.mit_atrade.trademarket.fragment;

/**
 * 开始刷新任务
 */
final class HistoryListStartRefreshTask implements Runnable {

    HistoryListStartRefreshTask(HistoryOrderList fragment) {
        this.fragment = fragment;
    }

    public final void run() {
        this.fragment.mLvContent.setRefreshing();
    }

    final HistoryOrderList fragment;
}
