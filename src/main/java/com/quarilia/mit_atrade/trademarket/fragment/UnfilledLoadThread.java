package com.quarilia.mit_atrade.trademarket.fragment;

/**
 * Keeps fetchOrders off the UI thread. Each refresh starts a new thread.
 */
final class UnfilledLoadThread extends Thread {
    final FragmentUnfilledOrderList fragment;

    UnfilledLoadThread(FragmentUnfilledOrderList fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        super.run();
        FragmentUnfilledOrderList.fetchOrders(fragment);
    }
}
