/*
 * Hands each message that reaches this Handler to TradeDealFragment.handleTradeMessage, together
 * with the owning fragment.
 */
package com.quarilia.mit_atrade.trapattern.preorder;

import android.os.Handler;
import android.os.Message;

final class SaleMessageHandler extends Handler {
    final TradeDealFragment owner;

    /**
     * The implicit super() binds this Handler to the Looper of the thread that creates it.
     */
    SaleMessageHandler(TradeDealFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void handleMessage(Message msg) {
        TradeDealFragment.handleTradeMessage(this.owner, msg);
    }
}
