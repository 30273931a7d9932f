/*
 * Click handler bound to one tab index of a WidgetPagerSlidingTabStrip. It logs the strip's
 * currentItem, then switches the strip's pager to that index without smooth scrolling.
 */
package com.quarilia.mit_atrade.commons.widget;

import android.view.View;

import com.quarilia.mit_atrade.commons.base.log.AppLog;

final class PagerLogClickListener implements View.OnClickListener {

    final WidgetPagerSlidingTabStrip pagerStrip;
    final int tabIndex;

    PagerLogClickListener(WidgetPagerSlidingTabStrip pagerStrip, int tabIndex) {
        this.pagerStrip = pagerStrip;
        this.tabIndex = tabIndex;
    }

    @Override
    public void onClick(View v) {
        AppLog.logError("TAG", "setCurrentItem----"+pagerStrip.currentItem);
        pagerStrip.pager.setCurrentItem(tabIndex, false);

    }

}
