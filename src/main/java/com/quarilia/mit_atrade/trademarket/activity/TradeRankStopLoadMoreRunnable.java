package com.quarilia.mit_atrade.trademarket.activity;

final class TradeRankStopLoadMoreRunnable implements Runnable {
    final AtyTradeRank rank;

    TradeRankStopLoadMoreRunnable(AtyTradeRank rank) {
        this.rank = rank;
    }

    /**
     * Only calls onRefreshComplete() on mLvContent, wrapped so it can be posted as a Runnable.
     */
    @Override
    public final void run() {
        rank.mLvContent.onRefreshComplete();
    }
}
