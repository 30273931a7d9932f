package com.quarilia.mit_atrade.trademarket.fragment;

final class PickUpOrderListStopRefreshTask implements Runnable {

    /**
     * Wraps a single list-view call so it can run as a Runnable.
     */
    PickUpOrderListStopRefreshTask(FragmentPickUpOrderList host) {
        this.host = host;
    }

    public void run() {
        this.host.mLvContent.setRefreshing();
    }

    final FragmentPickUpOrderList host;
}
