/*
 * Ends the unfilled list's pull-to-refresh indicator. It calls the view directly, so it must be
 * posted to the UI thread.
 */
package com.quarilia.mit_atrade.trademarket.fragment;

final class UnfilledResetRefreshRunnable implements Runnable {
    final FragmentUnfilledOrderList fragment;

    UnfilledResetRefreshRunnable(FragmentUnfilledOrderList fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        fragment.mLvContent.onRefreshComplete();
    }
}
