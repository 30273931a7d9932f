/*
 * Click handler fixed to one tab index of a NewWidgetPagerSlidingTabStrip. A click jumps the
 * strip's pager straight to that page, with smooth scrolling turned off.
 */
package com.quarilia.mit_atrade.commons.widget;

import android.view.View;

final class PagerTabClickListener implements View.OnClickListener {

    final NewWidgetPagerSlidingTabStrip pagerStrip;
    final int tabIndex;

    PagerTabClickListener(NewWidgetPagerSlidingTabStrip pagerStrip, int tabIndex) {
        this.pagerStrip = pagerStrip;
        this.tabIndex = tabIndex;
    }

    @Override
    public void onClick(View v) {
        pagerStrip.pager.setCurrentItem(tabIndex, false);
    }

}
