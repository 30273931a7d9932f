/*
 * Runnable that fetches the trust list through JqTradeApi for the OTC account and posts it to the
 * helper's handler as message 10004.
 */
package com.quarilia.mit_atrade.trapattern.commodity.trade;

import android.os.Message;

import com.quarilia.mit_atrade.trapattern.jq.JqTradeApi;

import java.util.HashMap;
import java.util.Map;

final class QueryHoldingTask
  implements Runnable
{
  final TradeHelper helper;

  QueryHoldingTask(TradeHelper paramTradeHelper)
  {
    this.helper = paramTradeHelper;
  }

  @Override
  public final void run()
  {
    JqTradeApi localJqTradeApi = new JqTradeApi();
    Message localMessage = this.helper.handler.obtainMessage();
    localMessage.what = 10004;
    Map localMap = new HashMap();
    HashMap localHashMap = new HashMap();
    localHashMap.put("TRADERNO", this.helper.account.getContractNo());
    localHashMap.put("TRADEPWD", this.helper.account.getWareId());
    try
    {
      // On an exception obj stays the empty map made above. A null return is passed on as null,
      // because no null check follows.
      localMap = localJqTradeApi.queryTrustList(localHashMap);
    }
    catch (Exception localException)
    {
      localException.printStackTrace();
    }
    localMessage.obj = localMap;
    localMessage.sendToTarget();
  }
}
