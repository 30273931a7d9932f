/*
 * Queries the operable holdings with request011007 for the requester's cached trade record and
 * posts the result to its handler as MSG_QUERY_HOLDINGS from a pool thread.
 */
package com.quarilia.mit_atrade.trapattern.nfxg.trade;

import android.os.Message;

import com.quarilia.mit_atrade.trapattern.combo.ComboApi;

import java.util.HashMap;
import java.util.Map;

/**
 * 查询可操作的持仓
 */
final class QueryHoldingsTask
    implements Runnable
{
    final TradeRequester requester;

    QueryHoldingsTask(TradeRequester requester)
    {
        this.requester = requester;
    }

    @Override
    public final void run()
    {
        ComboApi api = new ComboApi();
        Message m = this.requester.handler.obtainMessage();
        m.what = TradeRequester.MSG_QUERY_HOLDINGS;
        Map map = new HashMap();
        Map params = new HashMap();
        params.put("TRADERID", this.requester.tradeRecord.getAccount());
        params.put("TRADEPWD", this.requester.tradeRecord.getMarket());
        try
        {
            map = api.request011007(params);
        }
        catch (Exception e)
        {
            // If the request throws, obj is the initial empty map, so the handler still gets a
            // reply.
            e.printStackTrace();
        }
        m.obj = map;
        m.sendToTarget();
    }
}
