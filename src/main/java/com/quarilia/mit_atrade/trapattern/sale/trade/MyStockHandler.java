/*
 * Handler that passes every message to SaleFragmentMyStock.handleStockMessage, so the message
 * logic lives in the fragment. Its default constructor binds it to the looper of the thread that
 * creates it.
 */
package com.quarilia.mit_atrade.trapattern.sale.trade;

import android.os.Handler;
import android.os.Message;

final class MyStockHandler extends Handler
{
	final SaleFragmentMyStock owner;
    
	MyStockHandler(final SaleFragmentMyStock fragment)
    {
        this.owner = fragment;
    }
    
    public final void handleMessage(Message msg)
    {
    	this.owner.handleStockMessage(msg);
    }
}
