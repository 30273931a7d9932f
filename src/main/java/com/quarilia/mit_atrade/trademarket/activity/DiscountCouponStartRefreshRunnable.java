package com.quarilia.mit_atrade.trademarket.activity;

final class DiscountCouponStartRefreshRunnable implements Runnable {
    final AtyDiscountCouponList list;

    DiscountCouponStartRefreshRunnable(AtyDiscountCouponList list) {
        this.list = list;
    }

    /**
     * Only calls setRefreshing() on mLvContent, wrapped so it can be posted as a Runnable.
     */
    @Override
    public final void run() {
        list.mLvContent.setRefreshing();
    }
}
