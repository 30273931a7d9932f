/*
 * Keeps the AtyMyOrder title in step with its ViewPager; the scroll callbacks are empty.
 */
package com.quarilia.mit_atrade.trademarket.activity;

import android.support.v4.view.ViewPager;

final class MyOrderPageChangeListener implements ViewPager.OnPageChangeListener {
    final AtyMyOrder order;

    MyOrderPageChangeListener(AtyMyOrder order) {
        this.order = order;
    }

    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public final void onPageSelected(int position) {
        // Indexes titles by mVpContent's current item rather than by position, so titles needs an
        // entry for every page.
        order.mTvTitle.setText(order.titles[order.mVpContent.getCurrentItem()]);
    }

    @Override
    public final void onPageScrollStateChanged(int state) {
    }
}
