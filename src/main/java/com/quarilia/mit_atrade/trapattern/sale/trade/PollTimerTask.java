/*
 * On each timer run it calls refreshData on the owner, advances the owner's pageIndex, and submits
 * a PageQueryTask for that page to SaleTradeHelper's shared executor.
 */
package com.quarilia.mit_atrade.trapattern.sale.trade;

import java.util.TimerTask;

final class PollTimerTask extends TimerTask
{
    final PreOrderTradeFragment owner;
    
    PollTimerTask(final PreOrderTradeFragment fragment)
    {
        this.owner = fragment;
    }
    
    @Override
    public final void run()
    {
        PreOrderTradeFragment.refreshData(this.owner);
        SaleTradeHelper pollManager = this.owner.tradeDataManager;
        // refreshData resets the page, so each run asks for page 1.
        int page = ++this.owner.pageIndex;
        // The query runs on the executor, not on the timer thread. PageQueryTask is an inner class
        // bound to the owner's tradeDataManager instance.
        SaleTradeHelper.executor.submit(pollManager.new PageQueryTask(page));
    }
}
