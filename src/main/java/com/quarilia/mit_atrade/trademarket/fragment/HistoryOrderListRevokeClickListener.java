/*
 * Forwards clicks to the host fragment's doRevoke. Because it extends DebouncingOnClickListener,
 * the base class drops rapid repeat clicks before doClick is reached, so a quick double tap gives
 * one call.
 */
package com.quarilia.mit_atrade.trademarket.fragment;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * 撤单
 */
final class HistoryOrderListRevokeClickListener extends DebouncingOnClickListener {

    HistoryOrderListRevokeClickListener(HistoryOrderList_ViewBinding binding, HistoryOrderList host) {
        this.binding = binding;
        this.host = host;
    }

    @Override
    public final void doClick(View view) {
        this.host.doRevoke();
    }

    final HistoryOrderList_ViewBinding binding;
    final HistoryOrderList host;
}
