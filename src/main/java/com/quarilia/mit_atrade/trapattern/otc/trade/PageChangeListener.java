package com.quarilia.mit_atrade.trapattern.otc.trade;

import android.support.v4.view.ViewPager;

import com.quarilia.mit_atrade.commons.base.log.AppLog;

/**
 * Every selection notifies the pattern. Position 4, the fifth page counting from zero, also
 * triggers onFifthPageSelected.
 */
final class PageChangeListener implements ViewPager.OnPageChangeListener {

    final OtcAtyFragmentTransaction activity;

    PageChangeListener(OtcAtyFragmentTransaction activity) {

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

        AppLog.logDebug(OtcAtyFragmentTransaction.TAG, "OnPageChangeListener position = " + position);
        activity.pattern.onPageChange();
        switch (position) {

            case 4:
                activity.pattern.onFifthPageSelected();
                break;
        }

    }

}
