package com.quarilia.mit_atrade.trademarket.activity;

final class TradeRankStartRefreshRunnable implements Runnable {
    final AtyTradeRank rank;

    TradeRankStartRefreshRunnable(AtyTradeRank rank) {
        this.rank = rank;
    }

    /**
     * Only calls setRefreshing() on mLvContent, wrapped so it can be posted as a Runnable.
     */
    @Override
    public final void run() {
        rank.mLvContent.setRefreshing();
    }
}
