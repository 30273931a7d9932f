/*
 * Refreshes the coupon list after couponList changes. It attaches the empty view only when no
 * coupons remain, then notifies the adapter.
 */
package com.quarilia.mit_atrade.trademarket.activity;

final class DiscountCouponUpdateRunnable implements Runnable {
    final AtyDiscountCouponList list;

    DiscountCouponUpdateRunnable(AtyDiscountCouponList list) {
        this.list = list;
    }

    @Override
    public final void run() {
        if (list.couponList.isEmpty()) {
            list.mLvContent.setEmptyView(list.emptyView);
        }
        list.couponAdapter.notifyDataSetChanged();
    }
}
