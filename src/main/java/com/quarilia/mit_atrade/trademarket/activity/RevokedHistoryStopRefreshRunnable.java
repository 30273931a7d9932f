package com.quarilia.mit_atrade.trademarket.activity;

final class RevokedHistoryStopRefreshRunnable implements Runnable {
    final AtyRevokedHistory history;

    RevokedHistoryStopRefreshRunnable(AtyRevokedHistory history) {
        this.history = history;
    }

    /**
     * Only calls q() on mLvContent, wrapped so it can be posted as a Runnable.
     */
    @Override
    public final void run() {
        history.mLvContent.setRefreshing();
    }
}
