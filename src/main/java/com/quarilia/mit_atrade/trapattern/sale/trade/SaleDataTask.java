/*
 * Background job that sends TradeAdapter.sendMtxhfs1003 with the account and ware id of the
 * registry's SALE record and posts the reply to the helper's handler as what code 10001.
 */
package com.quarilia.mit_atrade.trapattern.sale.trade;

import android.os.Message;

import com.quarilia.mit_atrade.ATradeApp;
import com.quarilia.mit_atrade.trapattern.ATradePattern;
import com.quarilia.mit_atrade.trapattern.common.entity.TradeRecord;
import com.quarilia.mit_atrade.trapattern.sale.TradeAdapter;

import java.util.HashMap;
import java.util.Map;

final class SaleDataTask implements Runnable
  {
  final SaleTradeHelper helper;

  SaleDataTask(final SaleTradeHelper helper)
    {
    this.helper = helper;
    }

  @Override
  public final void run()
    {
    final Message message = this.helper.handler.obtainMessage();
    message.what = 10001;
    Map<String, Object> result = new HashMap<String, Object>();
    final TradeAdapter ta = new TradeAdapter();

    // 封装请求参数
    final Map<String, String> parm = new HashMap<String, String>();
    // Read when the task runs, so a change to the SALE record after the helper was built is picked
    // up.
    final TradeRecord r = ATradeApp.patternRegistry
            .getEntry(ATradePattern.EnumPattern.SALE);
    parm.put("TRADERID", r.getAccount());
    parm.put("PWDINDEX", r.getWareId());

    // 发送请求
    try
      {
      result = ta.sendMtxhfs1003(parm);

      if (result == null)
        {
        result = new HashMap<String, Object>();
        }
      }
    catch (final Exception e)
      {
      e.printStackTrace();
      }

    // 将结果发送给界面主线程
    message.obj = result;
    // The handler always gets a map: an exception leaves the empty one made at the start, and a
    // null reply is replaced.
    message.sendToTarget();
    }
  }
