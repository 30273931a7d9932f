/*
 * Runnable that calls notifyDataSetChanged on the fragment's adapter2, which it reaches through
 * the MarketDataRunnable it holds, so the price list redraws.
 */
package com.quarilia.mit_atrade;

final class NotifyDataChangedRunnable
        implements Runnable
{
    final TradeMarketFragment.MarketDataRunnable updatePriceRunnable;

    NotifyDataChangedRunnable(TradeMarketFragment.MarketDataRunnable marketDataRunnable)
    {
        updatePriceRunnable = marketDataRunnable;
    }

    @Override
    public final void run()
    {
        updatePriceRunnable.fragment.adapter2.notifyDataSetChanged();
    }
}
