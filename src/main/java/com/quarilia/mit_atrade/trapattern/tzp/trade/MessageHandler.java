package com.quarilia.mit_atrade.trapattern.tzp.trade;

import android.os.Handler;
import android.os.Message;

/**
 * Passes every message to TzpPanelFragment.handleOwnerMessage, along with the owner it was built with.
 */
final class MessageHandler extends Handler {
    final TzpPanelFragment owner;

    MessageHandler(TzpPanelFragment tradeOwner) {
        owner = tradeOwner;
    }

    @Override
    public final void handleMessage(Message message) {
        TzpPanelFragment.handleOwnerMessage(owner, message);
    }
}
