/*
 * Background half of an order submission. It calls marketApi.submitOrder with the prepared map on
 * the thread running it, then posts OrderResultRunnable to placeOrder.uiHandler to update the
 * dialog and button.
 */
package com.quarilia.mit_atrade.trademarket.activity;

import java.util.Map;

final class OrderRequestRunnable implements Runnable {
    final PlaceOrderClickListener host;
    final Map requestParams;

    OrderRequestRunnable(PlaceOrderClickListener host, Map requestParams) {
        this.host = host;
        this.requestParams = requestParams;
    }

    @Override
    public final void run() {
        Map<String, Object> placeOrderResult = host.placeOrder.marketApi.submitOrder(requestParams);
        host.placeOrder.uiHandler.post(new OrderResultRunnable(this, placeOrderResult));
    }
}
