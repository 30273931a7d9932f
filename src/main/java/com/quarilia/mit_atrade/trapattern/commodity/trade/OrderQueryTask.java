/*
 * Fetches the paged trust list and posts it as a Message with what 10011 to the presenter's
 * handler. That is the same code as the dealer query, so in DealFragment its reply also fills the
 * summary list. The request maps TRADERNO to account.getContractNo() and TRADEPWD to
 * account.getWareId(), and loadData submits this task to TradeHelper.executor.
 */
package com.quarilia.mit_atrade.trapattern.commodity.trade;

import android.os.Message;

import com.quarilia.mit_atrade.trapattern.jq.JqTradeApi;

import java.util.HashMap;
import java.util.Map;

final class OrderQueryTask implements Runnable {

    final TradeHelper presenter;

    OrderQueryTask(TradeHelper tradeHelper) {
        this.presenter = tradeHelper;
    }

    @Override
    public final void run() {
        JqTradeApi mJqRequestApi = new JqTradeApi();
        Message tradeHandler = this.presenter.handler.obtainMessage();
        tradeHandler.what = 10011;
        Map<String, Object> hashMap = new HashMap<>();
        Map<String, String> hashMap2 = new HashMap<>();
        hashMap2.put("TRADERNO", this.presenter.account.getContractNo());
        hashMap2.put("TRADEPWD", this.presenter.account.getWareId());
        try {
            // On an exception the empty map stays as obj, so the handler still receives a 10011
            // message, but with no DATAS entry.
            hashMap = mJqRequestApi.queryTrustListPaged(hashMap2);
        } catch (Exception e) {
            e.printStackTrace();
        }
        tradeHandler.obj = hashMap;
        tradeHandler.sendToTarget();
    }
}
