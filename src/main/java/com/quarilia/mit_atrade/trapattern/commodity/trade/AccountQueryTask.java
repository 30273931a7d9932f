/*
 * Fetches position data for the presenter's account and posts it as a Message with what 10004 to
 * the presenter's handler, which DealFragment.handleMessage has no case for. It builds the same
 * TRADERNO and TRADEPWD request as the dealer query, from getTradeTime() and getBuyOrSell().
 */
package com.quarilia.mit_atrade.trapattern.commodity.trade;

import android.os.Message;

import com.quarilia.mit_atrade.trapattern.preorder.XhbpRequestAdapter;

import java.util.HashMap;
import java.util.Map;

final class AccountQueryTask implements Runnable {

    final TradeHelper presenter;

    AccountQueryTask(TradeHelper tradeHelper) {
        this.presenter = tradeHelper;
    }

    @Override
    public final void run() {
        XhbpRequestAdapter xhbpRequestAdapter = new XhbpRequestAdapter();
        Message tradeHandler = this.presenter.handler.obtainMessage();
        tradeHandler.what = 10004;
        Map<String, Object> hashMap = new HashMap<>();
        Map<String, String> hashMap2 = new HashMap<>();
        hashMap2.put("TRADERNO", this.presenter.account.getTradeTime());
        hashMap2.put("TRADEPWD", this.presenter.account.getBuyOrSell());
        try {
            // A thrown exception is printed and the empty map from above goes out as obj instead
            // of null.
            hashMap = xhbpRequestAdapter.queryPositions(hashMap2);
        } catch (Exception e) {
            e.printStackTrace();
        }
        tradeHandler.obj = hashMap;
        tradeHandler.sendToTarget();
    }
}
