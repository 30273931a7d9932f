package com.quarilia.mit_atrade.trademarket.activity;

final class DiscountCouponStopRefreshRunnable implements Runnable {
    final AtyDiscountCouponList list;

    DiscountCouponStopRefreshRunnable(AtyDiscountCouponList list) {
        this.list = list;
    }

    /**
     * Only calls q() on mLvContent, wrapped so it can be posted as a Runnable.
     */
    @Override
    public final void run() {
        list.mLvContent.setRefreshing();
    }
}
