/*
 * Debounced submit control that calls apply() on the stored AtyApplyForDelivery.
 * DebouncingOnClickListener ignores quick repeat taps, so a double tap calls apply once.
 */
package com.quarilia.mit_atrade.trademarket.activity;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

final class ApplyDeliverySubmitClickAction extends DebouncingOnClickListener {
    final AtyApplyForDelivery_ViewBinding binding;
    final AtyApplyForDelivery delivery;

    ApplyDeliverySubmitClickAction(AtyApplyForDelivery_ViewBinding binding, AtyApplyForDelivery delivery) {
        this.binding = binding;
        this.delivery = delivery;
    }

    @Override
    public final void doClick(View view) {
        delivery.apply();
    }
}
