/*
 * Ends the history fragment's list refresh state when run, pairing with
 * HistoryListStartRefreshTask, which starts it.
 */
package com.quarilia.mit_atrade.trademarket.fragment;

/**
 * 停止加载任务
 */
final class HistoryListStopLoadTask implements Runnable {

    HistoryListStopLoadTask(HistoryOrderList fragment) {
        this.fragment = fragment;
    }

    public final void run() {
        this.fragment.mLvContent.onRefreshComplete();
    }

    final HistoryOrderList fragment;
}
