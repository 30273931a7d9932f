/*
 * Pager listener that keeps the BottomTabView in step with swipes by selecting the tab at each
 * newly selected page index; scroll progress and scroll state changes are ignored.
 */
package com.quarilia.mit_atrade.commons.base.activity;

import android.support.v4.view.ViewPager;

final class TabPageChangeListener implements ViewPager.OnPageChangeListener {
    final BottomTabView tabView;

    TabPageChangeListener(BottomTabView tabView) {
        this.tabView = tabView;
    }

    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public final void onPageSelected(int position) {
        tabView.selectTab(position);
    }

    @Override
    public final void onPageScrollStateChanged(int state) {
    }
}
