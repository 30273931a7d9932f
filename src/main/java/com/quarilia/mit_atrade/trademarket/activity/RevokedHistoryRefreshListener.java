/*
 * Connects the pull-to-refresh list of AtyRevokedHistory to the activity. It keeps the activity so
 * that a downward pull can start a fresh load of the revoked records.
 */
package com.quarilia.mit_atrade.trademarket.activity;

import android.widget.ListView;

import com.quarilia.mit_atrade.third.pulltorefresh.PullToRefreshBase;

final class RevokedHistoryRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {
    final AtyRevokedHistory history;

    RevokedHistoryRefreshListener(AtyRevokedHistory history) {
        this.history = history;
    }

    /**
     * Reloads the revoked history through loadData; onPullUpToRefresh() does nothing.
     */
    @Override
    public final void onPullDownToRefresh() {
        history.loadData();
    }

    @Override
    public final void onPullUpToRefresh() {
    }
}
