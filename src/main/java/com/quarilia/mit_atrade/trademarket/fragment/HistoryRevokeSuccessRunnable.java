/*
 * Posted to the UI thread by HistoryRevokeThread for each accepted revoke; it toasts "申请成功" with
 * the fragment's context.
 */
package com.quarilia.mit_atrade.trademarket.fragment;

import com.quarilia.mit_atrade.commons.util.toast.ToastUtil;

final class HistoryRevokeSuccessRunnable implements Runnable {
    private final HistoryRevokeThread thread;

    HistoryRevokeSuccessRunnable(HistoryRevokeThread thread) {
        this.thread = thread;
    }

    @Override
    public final void run() {
        ToastUtil.showToast(thread.fragment.context, "申请成功");
    }
}
