/*
 * Runnable that queries deal history for one ware through JqTradeApi, using the OTC account's
 * fields. It posts the result map to the helper's handler as message 10088.
 */
package com.quarilia.mit_atrade.trapattern.commodity.trade;

import android.os.Message;

import com.quarilia.mit_atrade.trapattern.jq.JqTradeApi;

import java.util.HashMap;
import java.util.Map;

final class QueryByWareTask
  implements Runnable
{
  final TradeHelper helper;
  final String wareId;

  QueryByWareTask(TradeHelper paramTradeHelper, String paramString)
  {
    this.helper = paramTradeHelper;
    this.wareId = paramString;
  }

  @Override
  public final void run()
  {
    Message localMessage = this.helper.handler.obtainMessage();
    localMessage.what = 10088;
    HashMap localHashMap1 = new HashMap();
    JqTradeApi localJqTradeApi = new JqTradeApi();
    HashMap localHashMap2 = new HashMap();
    // TRADERNO and TRADEPWD come from getContractNo and getWareId, the same pair most JqTradeApi
    // tasks in TradeHelper send.
    localHashMap2.put("TRADERNO", this.helper.account.getContractNo());
    localHashMap2.put("TRADEPWD", this.helper.account.getWareId());
    localHashMap2.put("WAREID", this.wareId);
    Map localMap;
    // A null result and any exception both become an empty map, so the handler always receives a
    // non-null Map in obj.
    try
    {
      localMap = localJqTradeApi.queryDealHistory(localHashMap2);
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
