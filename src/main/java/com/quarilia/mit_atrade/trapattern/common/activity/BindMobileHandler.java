/*
 * A Handler that passes each message it receives to AtyBindMobile.onCountdownMessage, on the
 * thread whose looper it was created with.
 */
package com.quarilia.mit_atrade.trapattern.common.activity;

import android.os.Handler;
import android.os.Message;

final class BindMobileHandler extends Handler {
    final AtyBindMobile mobileActivity;

    BindMobileHandler(AtyBindMobile aty) {
        mobileActivity = aty;
    }

    @Override
    public final void handleMessage(Message msg) {
        mobileActivity.onCountdownMessage(msg);
    }
}
