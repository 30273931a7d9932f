/*
 * Passes every message to SaleFragmentSale.handleMessage. The no-argument Handler constructor ties
 * it to the looper of the thread that creates it.
 */
package com.quarilia.mit_atrade.trapattern.sale.trade;

import android.os.Handler;
import android.os.Message;

final class SaleMessageHandler extends Handler {
    final SaleFragmentSale fragment;

    SaleMessageHandler(SaleFragmentSale fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void handleMessage(Message message) {
        fragment.handleMessage(message);
    }
}
