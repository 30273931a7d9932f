/*
 * Forwards every message it receives to the static XhbpFragmentBuy.handleResponse together with
 * the buy fragment, on this handler's looper thread.
 */
package com.quarilia.mit_atrade.trapattern.preorder;

import android.os.Handler;
import android.os.Message;

class BuyHandler extends Handler {
    final XhbpFragmentBuy buy;

    BuyHandler(XhbpFragmentBuy xhbpFragmentBuy) {
        buy = xhbpFragmentBuy;
    }

    public void handleMessage(Message message) {
        XhbpFragmentBuy.handleResponse(buy, message);
    }
}
