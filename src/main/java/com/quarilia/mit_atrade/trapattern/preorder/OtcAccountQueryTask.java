/*
 * Queries buy orders for the OTC pattern on the loader's executor and posts the resulting map to
 * the loader's handler with what 10002.
 */
package com.quarilia.mit_atrade.trapattern.preorder;

import android.os.Message;

import com.quarilia.mit_atrade.ATradeApp;
import com.quarilia.mit_atrade.trapattern.ATradePattern;
import com.quarilia.mit_atrade.trapattern.common.entity.TradeRecord;

import java.util.HashMap;
import java.util.Map;

final class OtcAccountQueryTask implements Runnable {
    final PatternDataLoader owner;

    OtcAccountQueryTask(PatternDataLoader patternDataLoader) {
        owner = patternDataLoader;
    }

    public void run() {
        Message msg = owner.handler.obtainMessage();
        msg.what = 10002;
        Map map = new HashMap<>();
        XhbpRequestAdapter adapter = new XhbpRequestAdapter();
        Map<String, String> parameters = new HashMap<>();
        TradeRecord entity = ATradeApp.patternRegistry.getEntry(ATradePattern.EnumPattern.OTC);
        // These values come from the registry entry read at run time; a null entry throws here,
        // outside the try, and then no message is sent.
        parameters.put("TRADERNO", entity.getTradeTime());
        parameters.put("TRADEPWD", entity.getBuyOrSell());
        try {
            map = adapter.queryBuyOrders(parameters);
            // A null result or an exception leaves an empty map, so the handler never gets a null
            // obj.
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
