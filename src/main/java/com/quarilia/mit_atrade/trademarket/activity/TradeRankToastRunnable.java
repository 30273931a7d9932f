/*
 * Shows a server message for the trade rank list. It attaches the empty view to mLvContent and
 * toasts the "msg" string from the response map.
 */
package com.quarilia.mit_atrade.trademarket.activity;

import android.widget.Toast;

import java.util.Map;

final class TradeRankToastRunnable implements Runnable {
    final AtyTradeRank rank;
    final Map response;

    TradeRankToastRunnable(AtyTradeRank rank, Map response) {
        this.rank = rank;
        this.response = response;
    }

    @Override
    public final void run() {
        rank.mLvContent.setEmptyView(rank.emptyView);
        Toast.makeText(rank, (String) response.get("msg"), Toast.LENGTH_SHORT).show();
    }
}
