package com.quarilia.mit_atrade.trapattern.tzp.trade;

import android.widget.ListView;

import com.quarilia.mit_atrade.third.pulltorefresh.PullToRefreshBase;

final class StoreRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {
    final StoreFragment owner;

    StoreRefreshListener(StoreFragment storeFragment) {
        owner = storeFragment;
    }

    @Override
    public final void onPullDownToRefresh() {
        // Only the holdings list is requested again here. The funds summary keeps its earlier
        // values.
        owner.loadOwnDetail();
    }

    @Override
    public final void onPullUpToRefresh() {

    }
}
