package com.quarilia.mit_atrade.trademarket.fragment;

/**
 * 加载线程
 */
final class MyOrderListLoadThread extends Thread {

    MyOrderListLoadThread(FragmentMyOrderList host) {
        this.host = host;
    }

    /**
     * getData runs on this worker thread, not the main thread.
     */
    public void run() {
        super.run();
        FragmentMyOrderList.getData(this.host);
    }

    final FragmentMyOrderList host;
}
