package com.quarilia.mit_atrade.trademarket.fragment;

final class PickUpOrderListLoadThread extends Thread {

    PickUpOrderListLoadThread(FragmentPickUpOrderList host) {
        this.host = host;
    }

    /**
     * fetchData runs on this worker thread, not the main thread.
     */
    public void run() {
        super.run();
        this.host.fetchData();
    }

    final FragmentPickUpOrderList host;
}
