/*
 * Background job that builds an OTC query from the registry's OTC record, sends it through
 * TradeAdapter.sendTfs2005 and posts the reply map to the helper's handler under what code 10002.
 */
package com.quarilia.mit_atrade.trapattern.sale.trade;

import android.os.Message;

import com.quarilia.mit_atrade.ATradeApp;
import com.quarilia.mit_atrade.trapattern.ATradePattern;
import com.quarilia.mit_atrade.trapattern.common.entity.TradeRecord;
import com.quarilia.mit_atrade.trapattern.sale.TradeAdapter;

import java.util.HashMap;
import java.util.Map;

final class OtcDataTask implements Runnable
  {
  final SaleTradeHelper helper;

  OtcDataTask(final SaleTradeHelper helper)
    {
    this.helper = helper;
    }

  @Override
  public final void run()
    {
    // 查询当前时间可挂单匹配的对方指定代理商
    final Message message = this.helper.handler.obtainMessage();
    message.what = 10002;
    Map<String, Object> result = new HashMap<String, Object>();
    final TradeAdapter ta = new TradeAdapter();

    // 查询对手方指定的可交易代理商
    final Map<String, String> parm = new HashMap<String, String>();
    // The OTC record is read from the registry each time the task runs, not taken from the
    // helper's snapshot.
    final TradeRecord r = ATradeApp.patternRegistry
            .getEntry(ATradePattern.EnumPattern.OTC);
    parm.put("TRADERNO", r.getContractNo());
    parm.put("TRADEPWD", r.getWareId());

    // 发送请求
    try
      {
      result = ta.sendTfs2005(parm);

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
    // Sent in every case: on an exception result is still the empty map from the start, so obj is
    // never null.
    message.sendToTarget();
    }
  }
