/*
 * Queries sell orders for one ware of the OTC pattern on the loader's executor and posts the
 * resulting map to the loader's handler with what 10110.
 */
package com.quarilia.mit_atrade.trapattern.preorder;

import android.os.Message;

import com.quarilia.mit_atrade.ATradeApp;
import com.quarilia.mit_atrade.trapattern.ATradePattern;
import com.quarilia.mit_atrade.trapattern.common.entity.TradeRecord;

import java.util.HashMap;
import java.util.Map;

/**
 * 品种数据查询
 */
final class WareQueryTask implements Runnable {
    final PatternDataLoader owner;
    final String wareId;

    WareQueryTask(PatternDataLoader patternDataLoader, String s) {
        owner = patternDataLoader;
        wareId = s;
    }

    public void run() {
        Message msg = owner.handler.obtainMessage();
        msg.what = 10110;
        Map map = new HashMap<>();
        XhbpRequestAdapter adapter = new XhbpRequestAdapter();
        Map<String, String> params = new HashMap<>();
        TradeRecord entity = ATradeApp.patternRegistry.getEntry(ATradePattern.EnumPattern.OTC);
        params.put("TRADERNO", entity.getTradeTime());
        params.put("TRADEPWD", entity.getBuyOrSell());
        // It uses the same TRADERNO and TRADEPWD sources as OtcAccountQueryTask, plus the wareId
        // fixed when PatternDataLoader.queryWare queued this task.
        params.put("WAREID", wareId);

        try {
            map = adapter.querySellOrders(params);
            // A null result or a thrown exception both leave an empty map, so the handler never
            // gets a null obj.
            if (map == null) {
                map = new HashMap<>();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        msg.obj = map;
        msg.sendToTarget();
    }
}
