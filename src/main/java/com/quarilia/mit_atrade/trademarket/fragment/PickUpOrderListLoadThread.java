package com.quarilia.mit_atrade.trademarket.fragment;

final class PickUpOrderListLoadThread extends Thread {

    PickUpOrderListLoadThread(FragmentPickUpOrderList host) {
        this.host = host;
    }

    /**
     * getData runs on this worker thread, not the main thread.
     */
    public void run() {
        super.run();
        FragmentPickUpOrderList.getData(this.host);
    }

    final FragmentPickUpOrderList host;
}
