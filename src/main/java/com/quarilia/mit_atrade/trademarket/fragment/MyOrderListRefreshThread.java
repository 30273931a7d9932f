package com.quarilia.mit_atrade.trademarket.fragment;

/**
 * 刷新线程
 */
final class MyOrderListRefreshThread extends Thread {

    MyOrderListRefreshThread(FragmentMyOrderList host) {
        this.host = host;
    }

    /**
     * Same body as the load thread: fetchData runs on a separate worker thread.
     */
    public void run() {
        super.run();
        this.host.fetchData();
    }

    final FragmentMyOrderList host;
}
