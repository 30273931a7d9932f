/*
 * A pull-down on the history list reruns the fragment's loadData, which starts a load only when
 * its guard allows. Pulling up does nothing.
 */
package com.quarilia.mit_atrade.trademarket.fragment;

import android.widget.ListView;

import com.quarilia.mit_atrade.third.pulltorefresh.PullToRefreshBase;

final class HistoryRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {
    final HistoryOrderList fragment;

    HistoryRefreshListener(HistoryOrderList fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onPullDownToRefresh() {
        fragment.loadData();
    }

    @Override
    public final void onPullUpToRefresh() {

    }
}
