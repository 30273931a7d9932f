package com.quarilia.mit_atrade.trademarket.fragment;

/**
 * 停止刷新任务
 */
final class MyOrderListStopRefreshTask implements Runnable {

    /**
     * Wraps a single list-view call so it can run as a Runnable.
     */
    MyOrderListStopRefreshTask(FragmentMyOrderList host) {
        this.host = host;
    }

    public void run() {
        this.host.mLvContent.setRefreshing();
    }

    final FragmentMyOrderList host;
}
