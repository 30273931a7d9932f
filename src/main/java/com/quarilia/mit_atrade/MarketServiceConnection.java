/*
 * Service connection for the trade market fragment. On connect it wraps the binder as
 * IBackService, stores it on the fragment, and starts a thread running MarketSubscribeRunnable to
 * request all wares' market data. On disconnect it clears the reference, which
 * MarketResubscribeRunnable checks before calling.
 */
package com.quarilia.mit_atrade;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.quarilia.mit_atrade.commons.base.log.AppLog;
import com.quarilia.mit_atrade.commons.socket.service.IBackService;

final class MarketServiceConnection
        implements ServiceConnection
{
    final TradeMarketFragment fragment;

    MarketServiceConnection(TradeMarketFragment paramTradeMarketFragment)
    {
        fragment = paramTradeMarketFragment;
    }

    @Override
    public final void onServiceDisconnected(ComponentName paramComponentName)
    {
        AppLog.logError(TradeMarketFragment.logTag2, "后台服务断开");
        fragment.backGoService = null;
    }

    @Override
    public final void onServiceConnected(ComponentName paramComponentName, IBinder paramIBinder)
    {
        AppLog.logError(TradeMarketFragment.logTag2, "后台服务连接建立");
        fragment.backGoService = IBackService.Stub.asInterface(paramIBinder);
        // The remote call runs on a new thread so the main-thread connection callback returns at
        // once.
        new Thread(new MarketSubscribeRunnable(this)).start();
    }
}
