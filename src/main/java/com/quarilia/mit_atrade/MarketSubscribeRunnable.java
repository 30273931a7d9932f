/*
 * Runnable started by MarketServiceConnection that asks the newly bound service for market data of
 * all wares. A RemoteException is logged and printed, not rethrown.
 */
package com.quarilia.mit_atrade;

import android.os.RemoteException;

import com.quarilia.mit_atrade.commons.base.log.AppLog;

final class MarketSubscribeRunnable
        implements Runnable
{
    final MarketServiceConnection connection;

    MarketSubscribeRunnable(MarketServiceConnection paramMarketServiceConnection)
    {
        connection = paramMarketServiceConnection;
    }

    @Override
    public final void run()
    {
        try
        {
            // No null check here: it relies on running just after onServiceConnected has set
            // backGoService.
            connection.fragment.backGoService.sendMessage("getAllWaresMarket");
        }
        catch (RemoteException e)
        {
            AppLog.logInfo(TradeMarketFragment.logTag2, "2、价格波动订阅品种异常========>");
            e.printStackTrace();
        }
    }
}
