/*
 * Maps the two pull gestures of the history list to loads: pulling down resets to page 1 and
 * replaces the list, while pulling up moves to the next page and appends it.
 */
package com.quarilia.mit_atrade.trapattern.tzp.trade;

import android.widget.ListView;

import com.quarilia.mit_atrade.third.pulltorefresh.PullToRefreshBase;

final class RefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {
    final HisOrderFragment fragment;

    RefreshListener(HisOrderFragment hisOrderFragment) {
        fragment = hisOrderFragment;
    }

    @Override
    public final void onPullDownToRefresh() {
        fragment.loadingMore = false;
        fragment.page = 1;
        fragment.loadOrders();
    }

    @Override
    public final void onPullUpToRefresh() {
        fragment.loadingMore = true;
        ++fragment.page;
        fragment.loadOrders();
    }
}
