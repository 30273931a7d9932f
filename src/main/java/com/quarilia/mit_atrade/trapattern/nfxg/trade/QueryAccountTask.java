/*
 * Fetches account information with request011009 on a TradeRequester pool thread and posts the map
 * to the requester's handler as MSG_FETCH_ACCOUNT_ID. The NFXG trade record is read from the
 * registry on every run rather than taken from the requester.
 */
package com.quarilia.mit_atrade.trapattern.nfxg.trade;

import android.os.Message;

import com.quarilia.mit_atrade.ATradeApp;
import com.quarilia.mit_atrade.trapattern.common.entity.TradeRecord;
import com.quarilia.mit_atrade.trapattern.combo.ComboApi;

import java.util.HashMap;
import java.util.Map;

/**
 * 获取证券账号信息
 */
final class QueryAccountTask
    implements Runnable
{
    final TradeRequester requester;

    QueryAccountTask(TradeRequester paramTradeRequester)
    {
        this.requester = paramTradeRequester;
    }


    @Override
    public final void run()
    {
        Message m = this.requester.handler.obtainMessage();
        m.what = TradeRequester.MSG_FETCH_ACCOUNT_ID;
        Map map = new HashMap();
        ComboApi api = new ComboApi();
        Map params = new HashMap();
        TradeRecord localTradeRecord = ATradeApp.patternRegistry.getEntry(com.quarilia.mit_atrade.trapattern.ATradePattern.EnumPattern.NFXG);
        params.put("TRADERID", localTradeRecord.getAccount());
        params.put("TRADEPWD", localTradeRecord.getMarket());
        try
        {
            map = api.request011009(params);
            // A null result and a thrown exception both leave an empty map, so obj is never null
            // for this message.
            if (map == null)
            {
                map = new HashMap();
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        m.obj = map;
        m.sendToTarget();
    }
}
