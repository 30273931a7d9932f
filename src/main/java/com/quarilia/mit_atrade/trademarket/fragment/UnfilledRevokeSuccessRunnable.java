/*
 * Posted to the UI thread by UnfilledRevokeThread for each accepted revoke; it toasts "申请成功" with
 * the fragment's context.
 */
package com.quarilia.mit_atrade.trademarket.fragment;

import com.quarilia.mit_atrade.commons.util.toast.ToastUtil;

final class UnfilledRevokeSuccessRunnable implements Runnable {
    private final UnfilledRevokeThread thread;

    UnfilledRevokeSuccessRunnable(UnfilledRevokeThread thread) {
        this.thread = thread;
    }

    @Override
    public final void run() {
        ToastUtil.showToast(thread.fragment.context, "申请成功");
    }
}
