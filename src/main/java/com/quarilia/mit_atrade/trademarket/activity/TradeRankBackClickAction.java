/*
 * Debounced back control for AtyTradeRank that passes the click to onBackPressed(), the same as
 * the system back key, with rapid repeat taps ignored.
 */
package com.quarilia.mit_atrade.trademarket.activity;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

final class TradeRankBackClickAction extends DebouncingOnClickListener {
    final AtyTradeRank_ViewBinding binding;
    final AtyTradeRank rank;

    TradeRankBackClickAction(AtyTradeRank_ViewBinding binding, AtyTradeRank rank) {
        this.binding = binding;
        this.rank = rank;
    }

    @Override
    public final void doClick(View view) {
        rank.onBackPressed();
    }
}
