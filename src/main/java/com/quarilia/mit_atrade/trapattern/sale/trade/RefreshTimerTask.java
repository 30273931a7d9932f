/*
 * On each timer run it asks the owner's tradeDataManager for a quote of the current ware, and it
 * skips any run where no ware id is set.
 */
package com.quarilia.mit_atrade.trapattern.sale.trade;

import java.util.TimerTask;

final class RefreshTimerTask extends TimerTask
{
    final PreOrderTradeFragment owner;
    
    RefreshTimerTask(final PreOrderTradeFragment fragment)
    {
        this.owner = fragment;
    }
    
    public final void run()
    {
         // When currentWareId is null the query is skipped for that tick, and the check runs again
         // on the next tick.
         if (this.owner.currentWareId != null)
            this.owner.tradeDataManager.queryWareQuote(this.owner.currentWareId);
    }
}
