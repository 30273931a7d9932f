package com.quarilia.mit_atrade.trapattern.commodity.trade;

import android.os.Handler;
import android.os.Message;

/**
 * Passes every message to the static XsyjAtyZhaipaiTrun.handleTradeMessage on this handler's looper. It
 * holds a strong reference to the activity.
 */
final class TradeHandler extends Handler {

    final XsyjAtyZhaipaiTrun activity;

    TradeHandler(XsyjAtyZhaipaiTrun activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message message) {
        XsyjAtyZhaipaiTrun.handleTradeMessage(this.activity, message);
    }
}
