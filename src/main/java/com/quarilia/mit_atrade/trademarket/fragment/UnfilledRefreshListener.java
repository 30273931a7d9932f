package com.quarilia.mit_atrade.trademarket.fragment;

import android.widget.ListView;

import com.quarilia.mit_atrade.third.pulltorefresh.PullToRefreshBase;

/**
 * Only callback a reloads the unfilled orders. Callback b is left empty and triggers nothing.
 */
final class UnfilledRefreshListener implements PullToRefreshBase.c<ListView> {
    final FragmentUnfilledOrderList unfilledFragment;

    UnfilledRefreshListener(FragmentUnfilledOrderList unfilledFragment) {
        this.unfilledFragment = unfilledFragment;
    }

    @Override
    public final void a() {
        unfilledFragment.loadData();
    }

    @Override
    public final void b() {

    }
}
