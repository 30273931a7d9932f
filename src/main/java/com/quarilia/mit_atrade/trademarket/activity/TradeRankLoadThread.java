package com.quarilia.mit_atrade.trademarket.activity;

final class TradeRankLoadThread extends Thread {
    final AtyTradeRank rank;

    TradeRankLoadThread(AtyTradeRank rank) {
        this.rank = rank;
    }

    @Override
    public final void run() {
        // Thread.run has no target here, so fetchData is the only work on this background
        // thread.
        super.run();
        AtyTradeRank.fetchData(rank);
    }
}
