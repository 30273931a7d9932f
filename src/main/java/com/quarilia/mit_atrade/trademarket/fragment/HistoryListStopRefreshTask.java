package com.quarilia.mit_atrade.trademarket.fragment;

/**
 * 停止刷新任务
 */
final class HistoryListStopRefreshTask implements Runnable {

    /**
     * Wraps a single list-view call so it can run as a Runnable.
     */
    HistoryListStopRefreshTask(HistoryOrderList fragment) {
        this.fragment = fragment;
    }

    public final void run() {
        this.fragment.mLvContent.setRefreshing();
    }

    final HistoryOrderList fragment;
}
