/*
 * Records the banner pager's selected page in the home fragment's initialNewsIndex; the scroll and
 * state callbacks do nothing.
 */
package com.quarilia.mit_atrade;

import android.support.v4.view.ViewPager;

/**
 * ViewPager页面切换监听器
 */
final class BannerPageListener implements ViewPager.OnPageChangeListener {
    final HomeFragment homeFragment;

    BannerPageListener(HomeFragment homeFragment) {
        this.homeFragment = homeFragment;
    }

    @Override
    public final void onPageScrolled(int i, float v, int i1) {
    }

    @Override
    public final void onPageSelected(int position) {
        // position is the zero-based page index that ViewPager reports.
        this.homeFragment.initialNewsIndex = position;
    }

    @Override
    public final void onPageScrollStateChanged(int i) {
    }
}
