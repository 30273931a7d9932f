package com.quarilia.mit_atrade.trademarket.activity;

import android.widget.ListView;

import com.quarilia.mit_atrade.third.pulltorefresh.PullToRefreshBase;

final class TradeRankRefreshListener implements PullToRefreshBase.c<ListView> {
    final AtyTradeRank rank;

    TradeRankRefreshListener(AtyTradeRank rank) {
        this.rank = rank;
    }

    /**
     * Reloads the trade rank list through loadData; b() does nothing.
     */
    @Override
    public final void a() {
        rank.loadData();
    }

    @Override
    public final void b() {
    }
}
