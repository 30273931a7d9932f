/*
 * Hooks the pick-up list's pull-to-refresh to loading: a downward pull calls the host's loadData,
 * while an upward pull does nothing, so there is no load-more step.
 */
package com.quarilia.mit_atrade.trademarket.fragment;

import android.widget.ListView;

import com.quarilia.mit_atrade.third.pulltorefresh.PullToRefreshBase;

final class PickUpOrderListRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {

    PickUpOrderListRefreshListener(FragmentPickUpOrderList host) {
        this.host = host;
    }

    public void onPullDownToRefresh() {
        this.host.loadData();
    }

    public void onPullUpToRefresh() {
    }

    final FragmentPickUpOrderList host;
}
