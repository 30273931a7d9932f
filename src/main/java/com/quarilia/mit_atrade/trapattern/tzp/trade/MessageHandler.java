package com.quarilia.mit_atrade.trapattern.tzp.trade;

import android.os.Handler;
import android.os.Message;

/**
 * Passes every message to TradeOwner.handleOwnerMessage, along with the owner it was built with.
 */
final class MessageHandler extends Handler {
    final TradeOwner owner;

    MessageHandler(TradeOwner tradeOwner) {
        owner = tradeOwner;
    }

    @Override
    public final void handleMessage(Message message) {
        TradeOwner.handleOwnerMessage(owner, message);
    }
}
