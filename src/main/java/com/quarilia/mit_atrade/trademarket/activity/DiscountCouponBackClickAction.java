/*
 * Debounced back control for AtyDiscountCouponList that sends the click to onBackPressed(),
 * matching the system back key; repeat taps in quick succession are ignored.
 */
package com.quarilia.mit_atrade.trademarket.activity;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

final class DiscountCouponBackClickAction extends DebouncingOnClickListener {
    final AtyDiscountCouponList_ViewBinding binding;
    final AtyDiscountCouponList list;

    DiscountCouponBackClickAction(AtyDiscountCouponList_ViewBinding binding, AtyDiscountCouponList list) {
        this.binding = binding;
        this.list = list;
    }

    @Override
    public final void doClick(View view) {
        list.onBackPressed();
    }
}
