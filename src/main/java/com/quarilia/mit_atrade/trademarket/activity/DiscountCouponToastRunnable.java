/*
 * Shows a server message for the coupon list. It attaches the empty view to mLvContent and toasts
 * the string stored under "msg" in the response map.
 */
package com.quarilia.mit_atrade.trademarket.activity;

import android.widget.Toast;

import java.util.Map;

final class DiscountCouponToastRunnable implements Runnable {
    final AtyDiscountCouponList list;
    final Map response;

    DiscountCouponToastRunnable(AtyDiscountCouponList list, Map response) {
        this.list = list;
        this.response = response;
    }

    @Override
    public final void run() {
        list.mLvContent.setEmptyView(list.emptyView);
        Toast.makeText(list, (String) response.get("msg"), Toast.LENGTH_SHORT).show();
    }
}
