package com.quarilia.mit_atrade.trademarket.activity;

final class DiscountCouponStopLoadMoreRunnable implements Runnable {
    final AtyDiscountCouponList list;

    DiscountCouponStopLoadMoreRunnable(AtyDiscountCouponList list) {
        this.list = list;
    }

    /**
     * Only calls onRefreshComplete() on mLvContent, wrapped so it can be posted as a Runnable.
     */
    @Override
    public final void run() {
        list.mLvContent.onRefreshComplete();
    }
}
