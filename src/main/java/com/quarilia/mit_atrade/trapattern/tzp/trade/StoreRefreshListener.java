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
        // The funds summary and the holdings list are requested again, as when the screen opens.
        owner.onActivityCreated(null);
    }

    @Override
    public final void onPullUpToRefresh() {

    }
}
