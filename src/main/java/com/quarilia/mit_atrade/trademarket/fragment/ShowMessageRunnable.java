/*
 * Toasts the result map's "msg" string through ToastUtil on the fragment's context, then calls the
 * fragment's loadData so the list reloads. The message is shown before the reload begins.
 */
package com.quarilia.mit_atrade.trademarket.fragment;

import com.quarilia.mit_atrade.commons.util.toast.ToastUtil;

import java.util.Map;

/**
 * 显示返回信息并重新加载列表
 */
final class ShowMessageRunnable implements Runnable {

    ShowMessageRunnable(HistoryRevokeThread revokeThread, Map result) {
        this.revokeThread = revokeThread;
        this.result = result;
    }

    public final void run() {
        ToastUtil.showToast(this.revokeThread.fragment.context, (String) this.result.get("msg"));
        this.revokeThread.fragment.loadData();
    }

    final HistoryRevokeThread revokeThread;
    final Map result;
}
