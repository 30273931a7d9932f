/*
 * Connects the pull-to-refresh list of AtyDiscountCouponList to the activity. It holds the
 * activity so that a downward pull can start a fresh load of coupons.
 */
package com.quarilia.mit_atrade.trademarket.activity;

import android.widget.ListView;

import com.quarilia.mit_atrade.third.pulltorefresh.PullToRefreshBase;

final class DiscountCouponRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {
    final AtyDiscountCouponList list;

    DiscountCouponRefreshListener(AtyDiscountCouponList list) {
        this.list = list;
    }

    /**
     * Reloads the coupon list through loadData; onPullUpToRefresh() does nothing.
     */
    @Override
    public final void onPullDownToRefresh() {
        list.loadData();
    }

    @Override
    public final void onPullUpToRefresh() {
    }
}
