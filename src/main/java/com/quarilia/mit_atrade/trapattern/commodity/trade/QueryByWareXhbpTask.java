/*
 * Runnable that fetches price limits for one ware through XhbpRequestAdapter and posts them to the
 * helper's handler as message 10088. QueryByWareTask uses the same code, so the handler cannot
 * tell the two replies apart by what.
 */
package com.quarilia.mit_atrade.trapattern.commodity.trade;

import android.os.Message;

import com.quarilia.mit_atrade.trapattern.preorder.XhbpRequestAdapter;

import java.util.HashMap;
import java.util.Map;

final class QueryByWareXhbpTask
  implements Runnable
{
  final TradeHelper helper;
  final String wareId;

  QueryByWareXhbpTask(TradeHelper paramTradeHelper, String paramString)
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
    XhbpRequestAdapter localXhbpRequestAdapter = new XhbpRequestAdapter();
    HashMap localHashMap2 = new HashMap();
    // Xhbp requests fill TRADERNO and TRADEPWD from getTradeTime and getBuyOrSell, not from the
    // pair the JqTradeApi tasks use.
    localHashMap2.put("TRADERNO", this.helper.account.getTradeTime());
    localHashMap2.put("TRADEPWD", this.helper.account.getBuyOrSell());
    localHashMap2.put("WAREID", this.wareId);
    Map localMap;
    try
    {
      localMap = localXhbpRequestAdapter.queryPriceLimits(localHashMap2);
      // Null or failed results are replaced by an empty map, as in QueryByWareTask.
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
