/*
 * Tracks the fragment's link to a background service. On connect, it turns the binder into an
 * IBackService proxy, stores it in the fragment's backService field and sends an empty string
 * through it. On disconnect, it sets that field back to null, so fragment code that uses
 * backService sees null until the next connect.
 */
package com.quarilia.mit_atrade.trapattern.commodity.trade;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

import com.quarilia.mit_atrade.commons.base.log.AppLog;
import com.quarilia.mit_atrade.commons.socket.service.IBackService;

final class BackgroundServiceConnection
  implements ServiceConnection
{
  final TradeListFragment fragment;

  BackgroundServiceConnection(TradeListFragment paramTradeListFragment)
  {
    this.fragment = paramTradeListFragment;
  }

  @Override
  public final void onServiceConnected(ComponentName paramComponentName, IBinder paramIBinder)
  {
    AppLog.logError(TradeListFragment.TAG, "后台服务连接建立");
    this.fragment.backService = IBackService.Stub.asInterface(paramIBinder);
    try
    {
      // The empty message goes out right after binding; a RemoteException is logged and printed,
      // but backService stays set to the proxy.
      this.fragment.backService.sendMessage("");
    }
    catch (RemoteException localRemoteException)
    {
      AppLog.logInfo(TradeListFragment.TAG, "2、行情订阅品种异常========>");
      localRemoteException.printStackTrace();
    }
  }

  @Override
  public final void onServiceDisconnected(ComponentName paramComponentName)
  {
    AppLog.logError(TradeListFragment.TAG, "后台服务断开");
    this.fragment.backService = null;
  }
}
