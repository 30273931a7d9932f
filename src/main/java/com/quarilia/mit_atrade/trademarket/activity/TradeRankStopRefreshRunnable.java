package com.quarilia.mit_atrade.trademarket.activity;

final class TradeRankStopRefreshRunnable implements Runnable {
    final AtyTradeRank rank;

    TradeRankStopRefreshRunnable(AtyTradeRank rank) {
        this.rank = rank;
    }

    /**
     * Only calls q() on mLvContent, wrapped so it can be posted as a Runnable.
     */
    @Override
    public final void run() {
        rank.mLvContent.setRefreshing();
    }
}
