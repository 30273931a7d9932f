/*
 * Wraps the order list's onRefreshComplete call in a Runnable, ending its pull-to-refresh state
 * when the task runs.
 */
package com.quarilia.mit_atrade.trademarket.fragment;

/**
 * 停止加载任务
 */
final class MyOrderListStopLoadTask implements Runnable {

    MyOrderListStopLoadTask(FragmentMyOrderList host) {
        this.host = host;
    }

    public void run() {
        this.host.mLvContent.onRefreshComplete();
    }

    final FragmentMyOrderList host;
}
