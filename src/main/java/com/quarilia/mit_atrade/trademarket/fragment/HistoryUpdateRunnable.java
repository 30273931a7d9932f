/*
 * Refreshes the history list after orders is refilled. It sets the empty view when no rows came
 * back, clears the checks that are keyed by row index, and redraws.
 */
package com.quarilia.mit_atrade.trademarket.fragment;

final class HistoryUpdateRunnable implements Runnable {
    final HistoryOrderList fragment;

    HistoryUpdateRunnable(HistoryOrderList fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        if (fragment.orders.isEmpty())
            fragment.mLvContent.setEmptyView(fragment.emptyView);
        fragment.adapter.clearCheckedStates();
        fragment.adapter.notifyDataSetChanged();
    }
}
