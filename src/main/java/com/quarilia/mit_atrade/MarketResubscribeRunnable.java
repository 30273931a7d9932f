/*
 * Runnable that asks the fragment's bound background service for market data of all wares. It does
 * nothing while the service is not connected, and a RemoteException is logged and printed rather
 * than thrown.
 */
package com.quarilia.mit_atrade;

import android.os.RemoteException;

import com.quarilia.mit_atrade.commons.base.log.AppLog;

final class MarketResubscribeRunnable
        implements Runnable
{
    final TradeMarketFragment fragment;

    MarketResubscribeRunnable(TradeMarketFragment paramTradeMarketFragment)
    {
        fragment = paramTradeMarketFragment;
    }

    @Override
    public final void run()
    {
        // MarketServiceConnection clears this reference on disconnect, so the check keeps a late
        // run from dereferencing null.
        if (fragment.backGoService != null)
        {
            try
            {
                fragment.backGoService.sendMessage("getAllWaresMarket");
            }
            catch (RemoteException e)
            {
                AppLog.logInfo(TradeMarketFragment.logTag2, "2、行情订阅品种异常========>");
                e.printStackTrace();
            }
        }
    }
}
