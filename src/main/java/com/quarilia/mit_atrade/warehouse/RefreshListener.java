/*
 * Pull-down refresh forces a network reload of whichever tab is checked, bypassing that tab's
 * cache. Pull-up does nothing, which matches the PULL_FROM_START mode the activity sets.
 */
package com.quarilia.mit_atrade.warehouse;

import android.widget.ListView;

import com.quarilia.mit_atrade.third.pulltorefresh.PullToRefreshBase;

final class RefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {
    final WarehouseListActivity activity;

    RefreshListener(WarehouseListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onPullDownToRefresh() {
        if (activity.mRbtnLatest.isChecked()) {
            activity.loadRecent(true);
        } else {
            activity.loadAll(true);
        }
    }

    @Override
    public final void onPullUpToRefresh() {
    }
}
