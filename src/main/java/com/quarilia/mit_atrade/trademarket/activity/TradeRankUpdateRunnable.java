/*
 * Refreshes the trade rank list after dataList changes. It sets the empty view only when the list
 * is empty, then notifies the adapter.
 */
package com.quarilia.mit_atrade.trademarket.activity;

final class TradeRankUpdateRunnable implements Runnable {
    final AtyTradeRank rank;

    TradeRankUpdateRunnable(AtyTradeRank rank) {
        this.rank = rank;
    }

    @Override
    public final void run() {
        if (rank.dataList.isEmpty()) {
            rank.mLvContent.setEmptyView(rank.emptyView);
        }
        rank.adapter.notifyDataSetChanged();
    }
}
