package com.quarilia.mit_atrade.trademarket.activity;

import java.util.Map;

/**
 * Runs on OrderBookFactory's executor and hands the response back to the UI handler.
 */
final class SubmitOrderTask implements Runnable {
    final SubmitOrderClickListener parent;
    final Map params;

    SubmitOrderTask(SubmitOrderClickListener parent, Map params) {
        this.parent = parent;
        this.params = params;
    }

    @Override
    public void run() {
        final Map<String, Object> entrustMap = parent.activity.marketApi.submitEntrust(params);
        // Views are touched only in SubmitOrderResultTask, which runs through uiHandler.
        parent.activity.uiHandler.post(new SubmitOrderResultTask(this, entrustMap));
    }
}
