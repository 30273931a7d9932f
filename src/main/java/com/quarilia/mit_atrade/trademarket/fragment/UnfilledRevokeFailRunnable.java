/*
 * Posted by UnfilledRevokeThread for each refused revoke. It toasts the response's "msg" and calls
 * loadData, which adds one reload per failure to the thread's final reload.
 */
package com.quarilia.mit_atrade.trademarket.fragment;

import com.quarilia.mit_atrade.commons.util.toast.ToastUtil;

import java.util.Map;

final class UnfilledRevokeFailRunnable implements Runnable {
    private final UnfilledRevokeThread thread;
    private final Map message;

    UnfilledRevokeFailRunnable(UnfilledRevokeThread thread, Map message) {
        this.thread = thread;
        this.message = message;
    }

    @Override
    public final void run() {
        ToastUtil.showToast(thread.fragment.context, (String) message.get("msg"));
        thread.fragment.loadData();
    }
}
