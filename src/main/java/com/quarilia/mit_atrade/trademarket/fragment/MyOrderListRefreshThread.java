package com.quarilia.mit_atrade.trademarket.fragment;

/**
 * 刷新线程
 */
final class MyOrderListRefreshThread extends Thread {

    MyOrderListRefreshThread(FragmentMyOrderList host) {
        this.host = host;
    }

    /**
     * Same body as the load thread: getData runs on a separate worker thread.
     */
    public void run() {
        super.run();
        FragmentMyOrderList.getData(this.host);
    }

    final FragmentMyOrderList host;
}
