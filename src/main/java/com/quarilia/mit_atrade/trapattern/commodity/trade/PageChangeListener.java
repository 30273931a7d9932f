/*
 * Changes the trade pattern's swipe setting as the activity's pager moves between pages. The
 * scroll callbacks are left empty, so only page selection has an effect.
 */
package com.quarilia.mit_atrade.trapattern.commodity.trade;

import android.support.v4.view.ViewPager;

import com.quarilia.mit_atrade.commons.base.log.AppLog;

/**
 * Every selection turns the sliding menu's swipe off. Position 4, the fifth page counting from
 * zero, turns it back on.
 */
final class PageChangeListener implements ViewPager.OnPageChangeListener {

    final AtyFragmentTransaction activity;

    PageChangeListener(AtyFragmentTransaction activity) {

        this.activity = activity;
    }

    @Override
    public final void onPageScrollStateChanged(int state) {

    }

    @Override
    public final void onPageScrolled(int position, float positionOffset,
                                     int positionOffsetPixels) {

    }

    @Override
    public final void onPageSelected(int position) {

        AppLog.logDebug(AtyFragmentTransaction.TAG, "OnPageChangeListener position = " + position);
        // Swipe is turned off first and then turned on only for page 4, so the result never
        // depends on the page before. For example, moving from 4 to 2 leaves swipe off.
        activity.tradePattern.disableSwipe();
        if (position == 4) {
            activity.tradePattern.enableSwipe();
        }
    }

}
