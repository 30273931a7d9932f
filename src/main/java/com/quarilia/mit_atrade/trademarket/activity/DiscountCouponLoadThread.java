package com.quarilia.mit_atrade.trademarket.activity;

final class DiscountCouponLoadThread extends Thread {
    final AtyDiscountCouponList list;

    DiscountCouponLoadThread(AtyDiscountCouponList list) {
        this.list = list;
    }

    @Override
    public final void run() {
        // Thread.run has no target here, so queryCoupons is the only work on this background
        // thread.
        super.run();
        AtyDiscountCouponList.queryCoupons(list);
    }
}
