/*
 * Refreshes the revoked history list after dataList changes. It attaches the empty view only when
 * the list is empty, then notifies the adapter.
 */
package com.quarilia.mit_atrade.trademarket.activity;

final class RevokedHistoryUpdateRunnable implements Runnable {
    final AtyRevokedHistory history;

    RevokedHistoryUpdateRunnable(AtyRevokedHistory history) {
        this.history = history;
    }

    @Override
    public final void run() {
        if (history.dataList.isEmpty()) {
            history.mLvContent.setEmptyView(history.emptyView);
        }
        history.adapter.notifyDataSetChanged();
    }
}
