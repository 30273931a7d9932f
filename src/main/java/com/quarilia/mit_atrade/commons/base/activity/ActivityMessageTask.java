/*
 * Runnable that shows one toast with the given text on the given activity;
 * AtyBase.showToast(String) posts it with runOnUiThread.
 */
package com.quarilia.mit_atrade.commons.base.activity;

import com.quarilia.mit_atrade.commons.util.toast.ToastUtil;

final class ActivityMessageTask implements Runnable {
    final AtyBase activity;
    final String message;

    ActivityMessageTask(AtyBase activity, String message) {
        this.activity = activity;
        this.message = message;
    }

    @Override
    public final void run() {
        ToastUtil.show(activity, message);
    }
}
