/*
 * Runnable that looks up the selected ware's WAREID in ATradeApp.cacheMapM and passes the found
 * value to the fragment's socketHelper.sendMessage; a RemoteException from that call is logged
 * under the fragment's tag and otherwise ignored.
 */
package com.quarilia.mit_atrade.trapattern.sale.trade;

import android.os.RemoteException;

import com.quarilia.mit_atrade.ATradeApp;
import com.quarilia.mit_atrade.commons.base.log.AppLog;

final class WareSubscribeTask implements Runnable
  {
  final SaleFragmentBuy fragment;

  WareSubscribeTask(final SaleFragmentBuy fragment)
    {
    this.fragment = fragment;
    }

  @Override
  public final void run()
    {
    try
      {
      this.fragment.socketHelper.sendMessage(ATradeApp.cacheMapM.get(this.fragment.selectedWare.get("WAREID")));
      }
    catch (final RemoteException e)
      {
      AppLog.logInfo(SaleFragmentBuy.TAG,
              "2、行情订阅品种异常========>");
      e.printStackTrace();
      }
    }
  }
