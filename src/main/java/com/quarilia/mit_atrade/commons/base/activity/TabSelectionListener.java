/*
 * Tab selection callback that moves the ViewPager to the selected tab's index, so tab i shows page
 * i.
 */
package com.quarilia.mit_atrade.commons.base.activity;

import android.support.v4.view.ViewPager;

final class TabSelectionListener implements BottomTabView.OnTabSelectedListener {
    final BottomTabView tabView;
    final ViewPager pager;

    TabSelectionListener(BottomTabView tabView, ViewPager pager) {
        this.tabView = tabView;
        this.pager = pager;
    }

    @Override
    public final void onTabSelected(int index) {
        pager.setCurrentItem(index);
    }
}
