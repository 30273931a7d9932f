/*
 * Runnable that calls OtcApi.queryTodayApply with QUERYSEQ "0" and the requester's trader fields,
 * then posts the reply to the requester's handler under code 10001.
 */
package com.quarilia.mit_atrade.trapattern.otc.trade;

import android.os.Message;

import com.quarilia.mit_atrade.trapattern.otc.OtcApi;

import java.util.HashMap;
import java.util.Map;

final class QuerySeqTask implements Runnable {

    final OtcTradeRequester requester;

    QuerySeqTask(OtcTradeRequester requester) {

        this.requester = requester;
    }

    @Override
    public final void run() {

        // Reads the requester's handler and entity fields directly, so the requester must have
        // been built with a handler. A call that throws posts the empty map.
        Message message = requester.handler.obtainMessage(10001);
        Map<String, Object> result = new HashMap<String, Object>();

        OtcApi api = new OtcApi();

        Map<String, String> params = new HashMap<String, String>();
        params.put("TRADERID", requester.entity.name);
        params.put("TRADERNO", requester.entity.getAccount());
        params.put("TRADEPWD", requester.entity.getMarket());
        params.put("QUERYSEQ", "0");

        try {
            result = api.queryTodayApply(params);

        } catch (Exception e) {
            e.printStackTrace();
        }
        message.obj = result;
        message.sendToTarget();

    }
}
