package com.quarilia.mit_atrade.trademarket.fragment;

/**
 * Keeps getData off the UI thread. Each refresh starts a new thread.
 */
final class UnfilledLoadThread extends Thread {
    final FragmentUnfilledOrderList fragment;

    UnfilledLoadThread(FragmentUnfilledOrderList fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        super.run();
        FragmentUnfilledOrderList.getData(fragment);
    }
}
