package com.quarilia.mit_atrade.trademarket.fragment;

/**
 * Posted to the UI thread because it touches mLvContent.
 */
final class UnfilledRefreshDoneRunnable implements Runnable {
    final FragmentUnfilledOrderList fragment;

    UnfilledRefreshDoneRunnable(FragmentUnfilledOrderList fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        fragment.mLvContent.setRefreshing();
    }
}
