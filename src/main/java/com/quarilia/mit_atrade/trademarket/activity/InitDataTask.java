/*
 * Runs three loading steps one after another on the calling thread, so the quote request goes out
 * only after the fee and sign loads have returned.
 */
package com.quarilia.mit_atrade.trademarket.activity;

import com.quarilia.mit_atrade.ATradeApp;

/**
 * 页面初始化数据：品种保证金与手续费设置、签约信息、当前品种的行情与五档。
 * 在后台线程执行，行情结果经 uiHandler 回到 AtyPlaceOrder.handleMessage。
 */
final class InitDataTask implements Runnable {
    final AtyPlaceOrder order;

    InitDataTask(AtyPlaceOrder order) {
        this.order = order;
    }

    @Override
    public final void run() {
        AtyPlaceOrder.loadWareFeeInfo(order);
        new OrderSignLoader(order).run();
        order.marketRequester.requestWareQuote(ATradeApp.patternRegistry.getSelectedCode());
    }
}
