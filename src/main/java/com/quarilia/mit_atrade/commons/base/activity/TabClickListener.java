/*
 * Click listener for the tab at one index of a BottomTabView; tapping another tab selects it and
 * tells onTabSelectedListener when one is set, while tapping the current tab does nothing.
 */
package com.quarilia.mit_atrade.commons.base.activity;

import android.view.View;

final class TabClickListener implements View.OnClickListener {
    final BottomTabView tabView;
    final int index;

    TabClickListener(BottomTabView tabView, int index) {
        this.tabView = tabView;
        this.index = index;
    }

    @Override
    public final void onClick(View v) {
        if (index != tabView.currentIndex) {
            tabView.selectTab(index);
            if (tabView.onTabSelectedListener != null) {
                tabView.onTabSelectedListener.onTabSelected(index);
            }
        }
    }
}
