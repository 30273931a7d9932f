/*
 * Re-enables the revoke button on the revoke thread's fragment and clears the adapter's checked
 * states, leaving no rows selected and the button usable again.
 */
package com.quarilia.mit_atrade.trademarket.fragment;

/**
 * 还原撤销按钮
 */
final class ResetRevokeButtonRunnable implements Runnable {

    ResetRevokeButtonRunnable(HistoryRevokeThread revokeThread) {
        this.revokeThread = revokeThread;
    }

    public final void run() {
        this.revokeThread.fragment.mBtnReoke.setEnabled(true);
        this.revokeThread.fragment.adapter.clearCheckedStates();
    }

    final HistoryRevokeThread revokeThread;
}
