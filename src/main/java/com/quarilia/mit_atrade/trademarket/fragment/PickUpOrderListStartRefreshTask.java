/*
 * Wraps the pick-up list's setRefreshing call in a Runnable, so the refreshing state can start
 * from a posted task.
 */
package com.quarilia.mit_atrade.trademarket.fragment;

final class PickUpOrderListStartRefreshTask implements Runnable {

    PickUpOrderListStartRefreshTask(FragmentPickUpOrderList host) {
        this.host = host;
    }

    public void run() {
        this.host.mLvContent.setRefreshing();
    }

    final FragmentPickUpOrderList host;
}
