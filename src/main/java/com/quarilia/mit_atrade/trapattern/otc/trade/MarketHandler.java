/*
 * Handler that passes every message, together with its activity, to the static
 * OtcAtyTransMarketCP.handleMarketMessage on the handler's looper thread.
 */
package com.quarilia.mit_atrade.trapattern.otc.trade;

import android.os.Handler;
import android.os.Message;

final class MarketHandler extends Handler {
    final OtcAtyTransMarketCP activity;

    MarketHandler(OtcAtyTransMarketCP activity) {

        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message message) {
        OtcAtyTransMarketCP.handleMarketMessage(activity, message);
    }
}
