package com.quarilia.mit_atrade.trademarket.activity;

final class RevokedHistoryStartRefreshRunnable implements Runnable {
    final AtyRevokedHistory history;

    RevokedHistoryStartRefreshRunnable(AtyRevokedHistory history) {
        this.history = history;
    }

    /**
     * Only calls setRefreshing() on mLvContent, wrapped so it can be posted as a Runnable.
     */
    @Override
    public final void run() {
        history.mLvContent.setRefreshing();
    }
}
