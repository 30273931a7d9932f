/*
 * Debounced back control for AtyApplyForDelivery that routes the click into the activity's
 * onBackPressed(), so it acts like the system back key; rapid repeat taps are ignored.
 */
package com.quarilia.mit_atrade.trademarket.activity;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

final class ApplyDeliveryBackClickAction extends DebouncingOnClickListener {
    final AtyApplyForDelivery_ViewBinding binding;
    final AtyApplyForDelivery delivery;

    ApplyDeliveryBackClickAction(AtyApplyForDelivery_ViewBinding binding, AtyApplyForDelivery delivery) {
        this.binding = binding;
        this.delivery = delivery;
    }

    @Override
    public final void doClick(View view) {
        delivery.onBackPressed();
    }
}
