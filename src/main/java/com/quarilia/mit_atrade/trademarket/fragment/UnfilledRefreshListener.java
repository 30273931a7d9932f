/*
 * Handles the unfilled list's pull gestures. Pulling down calls the fragment's loadData; pulling
 * up has no effect.
 */
package com.quarilia.mit_atrade.trademarket.fragment;

import android.widget.ListView;

import com.quarilia.mit_atrade.third.pulltorefresh.PullToRefreshBase;

final class UnfilledRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {
    final FragmentUnfilledOrderList unfilledFragment;

    UnfilledRefreshListener(FragmentUnfilledOrderList unfilledFragment) {
        this.unfilledFragment = unfilledFragment;
    }

    @Override
    public final void onPullDownToRefresh() {
        unfilledFragment.loadData();
    }

    @Override
    public final void onPullUpToRefresh() {

    }
}
