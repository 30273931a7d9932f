package com.quarilia.mit_atrade.trademarket.fragment;

import android.widget.ListView;

import com.quarilia.mit_atrade.third.pulltorefresh.PullToRefreshBase;

final class PickUpOrderListRefreshListener implements PullToRefreshBase.c<ListView> {

    PickUpOrderListRefreshListener(FragmentPickUpOrderList host) {
        this.host = host;
    }

    /**
     * Pulling reloads the data. The second callback is left empty and does nothing.
     */
    public void a() {
        this.host.loadData();
    }

    public void b() {
    }

    final FragmentPickUpOrderList host;
}
