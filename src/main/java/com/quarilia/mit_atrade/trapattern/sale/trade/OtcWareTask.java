/*
 * Background job that queries one ware for the OTC account through TradeAdapter.sendTfs2006,
 * adding the given ware id to the OTC record's fields, and posts the reply map to the helper's
 * handler with what code 10110.
 */
package com.quarilia.mit_atrade.trapattern.sale.trade;

import android.os.Message;

import com.quarilia.mit_atrade.ATradeApp;
import com.quarilia.mit_atrade.trapattern.ATradePattern;
import com.quarilia.mit_atrade.trapattern.common.entity.TradeRecord;
import com.quarilia.mit_atrade.trapattern.sale.TradeAdapter;

import java.util.HashMap;
import java.util.Map;

final class OtcWareTask implements Runnable
  {
  final String	wareId;
  final SaleTradeHelper	helper;

  OtcWareTask(final SaleTradeHelper helper, final String wareId)
    {
    this.helper = helper;
    this.wareId = wareId;
    }

  @Override
  public final void run()
    {
    // 查询当前时间可挂单匹配的对方指定代理商
    final Message message = this.helper.handler.obtainMessage();
    message.what = 10110;
    Map<String, Object> result = new HashMap<String, Object>();
    final TradeAdapter ta = new TradeAdapter();

    // 查询对手方指定的可交易代理商
    final Map<String, String> parm = new HashMap<String, String>();
    // Read at run time, so it reflects the registry's OTC record when the pool thread starts the
    // job.
    final TradeRecord r = ATradeApp.patternRegistry
            .getEntry(ATradePattern.EnumPattern.OTC);
    parm.put("TRADERNO", r.getContractNo());
    parm.put("TRADEPWD", r.getWareId());
    parm.put("WAREID", this.wareId);

    // 发送请求
    try
      {
      result = ta.sendTfs2006(parm);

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
    // On an exception or a null reply the handler still gets an empty map, never null.
    message.sendToTarget();
    }
  }
