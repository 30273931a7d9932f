package com.quarilia.mit_atrade.trademarket.activity;

import android.widget.ListView;

import com.quarilia.mit_atrade.third.pulltorefresh.PullToRefreshBase;

final class DiscountCouponRefreshListener implements PullToRefreshBase.c<ListView> {
    final AtyDiscountCouponList list;

    DiscountCouponRefreshListener(AtyDiscountCouponList list) {
        this.list = list;
    }

    /**
     * Reloads the coupon list through loadData; b() does nothing.
     */
    @Override
    public final void a() {
        list.loadData();
    }

    @Override
    public final void b() {
    }
}
