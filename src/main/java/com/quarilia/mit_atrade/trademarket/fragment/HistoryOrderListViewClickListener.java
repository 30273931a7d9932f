/*
 * Forwards clicks to the host fragment's onViewHistory. The DebouncingOnClickListener base drops
 * rapid repeat clicks before doClick runs, so one quick burst of taps gives a single call.
 */
package com.quarilia.mit_atrade.trademarket.fragment;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

final class HistoryOrderListViewClickListener extends DebouncingOnClickListener {

    HistoryOrderListViewClickListener(HistoryOrderList_ViewBinding binding, HistoryOrderList host) {
        this.binding = binding;
        this.host = host;
    }

    @Override
    public final void doClick(View view) {
        this.host.onViewHistory();
    }

    final HistoryOrderList_ViewBinding binding;
    final HistoryOrderList host;
}
