/*
 * Debounced back control for AtyMyOrder that passes the click to onBackPressed(), the same as the
 * system back key, with rapid repeat taps ignored.
 */
package com.quarilia.mit_atrade.trademarket.activity;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

final class MyOrderBackClickAction extends DebouncingOnClickListener {
    final AtyMyOrder_ViewBinding binding;
    final AtyMyOrder order;

    MyOrderBackClickAction(AtyMyOrder_ViewBinding binding, AtyMyOrder order) {
        this.binding = binding;
        this.order = order;
    }

    @Override
    public final void doClick(View view) {
        order.onBackPressed();
    }
}
