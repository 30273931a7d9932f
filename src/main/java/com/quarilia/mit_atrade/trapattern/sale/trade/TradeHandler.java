/*
 * Handler that passes every message to the owning PreOrderTradeFragment's handleTradeMessage. The
 * no-argument super() binds it to the looper of the thread that creates it.
 */
package com.quarilia.mit_atrade.trapattern.sale.trade;

import android.os.Handler;
import android.os.Message;

final class TradeHandler extends Handler
{
    final PreOrderTradeFragment owner;
    
    TradeHandler(final PreOrderTradeFragment fragment)
    {
        super();
        this.owner = fragment;
    }
    
    public final void handleMessage(final Message msg)
    {
    	this.owner.handleTradeMessage(msg);
    }
    
}
