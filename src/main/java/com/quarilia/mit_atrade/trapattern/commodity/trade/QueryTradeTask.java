/*
 * Runnable that fetches orders through JqTradeApi and posts them as message 10001. obj is always a
 * non-null Map, because null and failing results become an empty map.
 */
package com.quarilia.mit_atrade.trapattern.commodity.trade;

import android.os.Message;

import com.quarilia.mit_atrade.trapattern.jq.JqTradeApi;

import java.util.HashMap;
import java.util.Map;

final class QueryTradeTask
  implements Runnable
{
  final TradeHelper helper;

  QueryTradeTask(TradeHelper paramTradeHelper)
  {
    this.helper = paramTradeHelper;
  }

  @Override
  public final void run()
  {
    Message localMessage = this.helper.handler.obtainMessage();
    localMessage.what = 10001;
    HashMap localHashMap1 = new HashMap();
    JqTradeApi localJqTradeApi = new JqTradeApi();
    HashMap localHashMap2 = new HashMap();
    // This request keys the account by TRADERID, taken from getAccount, with TRADEPWD taken from
    // getMarket. The TRADERNO requests use other account fields.
    localHashMap2.put("TRADERID", this.helper.account.getAccount());
    localHashMap2.put("TRADEPWD", this.helper.account.getMarket());
    Map localMap;
    try
    {
      localMap = localJqTradeApi.queryOrders(localHashMap2);
      if (localMap == null)
        localMap = new HashMap();
    }
    catch (Exception localException)
    {
      localException.printStackTrace();
      localMap = localHashMap1;
    }
    localMessage.obj = localMap;
    localMessage.sendToTarget();
  }
}
