/*
 * Shows the unfilled list's refreshing indicator. It touches the view, so it must be posted to the
 * UI thread.
 */
package com.quarilia.mit_atrade.trademarket.fragment;

final class UnfilledStartRefreshRunnable implements Runnable {
    final FragmentUnfilledOrderList fragment;

    UnfilledStartRefreshRunnable(FragmentUnfilledOrderList fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        fragment.mLvContent.setRefreshing();
    }
}
