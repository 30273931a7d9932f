/*
 * Runs OTC queries on a shared thread pool and hands each result to the Handler given at
 * construction as a Message, so results are handled on that handler's thread. queryMap,
 * queryAccount and queryWare each queue one task, and the handler tells the results apart by what:
 * 10010, 10002 and 10110.
 */
package com.quarilia.mit_atrade.trapattern.preorder;

import android.os.Handler;
import android.os.Message;

import com.quarilia.mit_atrade.ATradeApp;
import com.quarilia.mit_atrade.trapattern.ATradePattern;
import com.quarilia.mit_atrade.trapattern.common.entity.TradeRecord;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class PatternDataLoader {

    /**
     * The pool is static, so all loaders share these four threads; any further queries wait in the
     * pool's queue.
     */
    public static ExecutorService executor = Executors.newFixedThreadPool(4);
    Handler handler; // 消息处理
    private TradeRecord entity;

    public PatternDataLoader(Handler handler) {
        this.handler = handler;
        // The entry is captured once here; the account and ware tasks read the registry again when
        // they run.
        entity = ATradeApp.patternRegistry.getEntry(ATradePattern.EnumPattern.OTC);
    }

    public TradeRecord getEntity() {
        return entity;
    }

    public void queryMap(Map<String, String> param) {
        executor.execute(new MapQueryTask(param));
    }

    public void queryAccount() {
        executor.execute(new OtcAccountQueryTask(this));
    }

    public void queryWare(String wareId) {
        executor.execute(new WareQueryTask(this, wareId));
    }

    private final class MapQueryTask implements Runnable {

        private Map<String, String> params;

        public MapQueryTask(Map<String, String> params) {
            this.params = params;
        }

        @Override
        public void run() {
            Message msg = handler.obtainMessage(10010);
            Map<String, Object> map = new HashMap<>();
            XhbpRequestAdapter adapter = new XhbpRequestAdapter();
            try {
                // Unlike the other tasks, a null from request is posted as is, while an exception
                // posts the empty map created above.
                map = adapter.request(params);
            } catch (Exception e) {
                e.printStackTrace();
            }
            msg.obj = map;
            msg.sendToTarget();
        }
    }
}
