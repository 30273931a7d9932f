package com.quarilia.mit_atrade.trademarket.activity;

final class RevokedHistoryStopLoadMoreRunnable implements Runnable {
    final AtyRevokedHistory history;

    RevokedHistoryStopLoadMoreRunnable(AtyRevokedHistory history) {
        this.history = history;
    }

    /**
     * Only calls onRefreshComplete() on mLvContent, wrapped so it can be posted as a Runnable.
     */
    @Override
    public final void run() {
        history.mLvContent.onRefreshComplete();
    }
}
