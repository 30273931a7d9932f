/*
 * Connects the pull-to-refresh list of AtyTradeRank to the activity. It keeps the activity so that
 * a downward pull can start a fresh load of the ranking.
 */
package com.quarilia.mit_atrade.trademarket.activity;

import android.widget.ListView;

import com.quarilia.mit_atrade.third.pulltorefresh.PullToRefreshBase;

final class TradeRankRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {
    final AtyTradeRank rank;

    TradeRankRefreshListener(AtyTradeRank rank) {
        this.rank = rank;
    }

    /**
     * Reloads the trade rank list through loadData; onPullUpToRefresh() does nothing.
     */
    @Override
    public final void onPullDownToRefresh() {
        rank.loadData();
    }

    @Override
    public final void onPullUpToRefresh() {
    }
}
