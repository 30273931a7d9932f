/*
 * Fetches dealer data for the presenter's account and posts it as a Message with what 10011 to the
 * presenter's handler, the code DealFragment's handler treats as summary rows. The request maps
 * TRADERNO to account.getTradeTime() and TRADEPWD to account.getBuyOrSell(), and the task runs on
 * whatever thread it is submitted to.
 */
package com.quarilia.mit_atrade.trapattern.commodity.trade;

import android.os.Message;

import com.quarilia.mit_atrade.trapattern.preorder.XhbpRequestAdapter;

import java.util.HashMap;
import java.util.Map;

final class AccountInfoTask implements Runnable {

    final TradeHelper presenter;

    AccountInfoTask(TradeHelper tradeHelper) {
        this.presenter = tradeHelper;
    }

    @Override
    public final void run() {
        XhbpRequestAdapter xhbpRequestAdapter = new XhbpRequestAdapter();
        Message tradeHandler = this.presenter.handler.obtainMessage();
        tradeHandler.what = 10011;
        Map<String, Object> hashMap = new HashMap<>();
        Map<String, String> hashMap2 = new HashMap<>();
        hashMap2.put("TRADERNO", this.presenter.account.getTradeTime());
        hashMap2.put("TRADEPWD", this.presenter.account.getBuyOrSell());
        try {
            // If queryDealers throws, the empty map created above is sent, so the receiver never
            // gets a null obj from this task.
            hashMap = xhbpRequestAdapter.queryDealers(hashMap2);
        } catch (Exception e) {
            e.printStackTrace();
        }
        tradeHandler.obj = hashMap;
        tradeHandler.sendToTarget();
    }
}
