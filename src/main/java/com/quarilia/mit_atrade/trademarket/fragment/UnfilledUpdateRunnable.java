/*
 * Refreshes the unfilled list after dataList changes. It sets noDataView when the list is empty,
 * clears the checks that UnfilledRevokeThread reads by row index, and redraws.
 */
package com.quarilia.mit_atrade.trademarket.fragment;

final class UnfilledUpdateRunnable implements Runnable {
    final FragmentUnfilledOrderList fragment;

    UnfilledUpdateRunnable(FragmentUnfilledOrderList fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        if (fragment.dataList.isEmpty())
            fragment.mLvContent.setEmptyView(fragment.noDataView);
        fragment.adapter.clearCheckedStates();
        fragment.adapter.notifyDataSetChanged();
    }
}
