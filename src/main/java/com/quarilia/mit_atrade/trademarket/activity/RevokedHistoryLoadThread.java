package com.quarilia.mit_atrade.trademarket.activity;

final class RevokedHistoryLoadThread extends Thread {
    final AtyRevokedHistory history;

    RevokedHistoryLoadThread(AtyRevokedHistory history) {
        this.history = history;
    }

    @Override
    public final void run() {
        // Thread.run has no target here, so fetchData is the only work on this background
        // thread.
        super.run();
        AtyRevokedHistory.fetchData(history);
    }
}
