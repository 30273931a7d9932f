/*
 * Wraps the pick-up list's onRefreshComplete call in a Runnable, ending its pull-to-refresh state
 * when the task runs.
 */
package com.quarilia.mit_atrade.trademarket.fragment;

final class PickUpOrderListStopLoadTask implements Runnable {

    PickUpOrderListStopLoadTask(FragmentPickUpOrderList host) {
        this.host = host;
    }

    public void run() {
        this.host.mLvContent.onRefreshComplete();
    }

    final FragmentPickUpOrderList host;
}
