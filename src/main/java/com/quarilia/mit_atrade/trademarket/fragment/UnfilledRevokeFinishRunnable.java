/*
 * Posted once after all revoke requests. It enables the revoke button and clears the row checks,
 * so nothing stays selected for the next tap.
 */
package com.quarilia.mit_atrade.trademarket.fragment;

final class UnfilledRevokeFinishRunnable implements Runnable {
    private final UnfilledRevokeThread thread;

    UnfilledRevokeFinishRunnable(UnfilledRevokeThread thread) {
        this.thread = thread;
    }

    @Override
    public final void run() {
        thread.fragment.mBtnReoke.setEnabled(true);
        thread.fragment.adapter.clearCheckedStates();
    }
}
