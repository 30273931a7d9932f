/*
 * One-shot global-layout callback for a WidgetPagerSlidingTabStrip. On the first layout pass it
 * unregisters itself, copies the pager's current item into the strip's currentPosition, and passes
 * that position to scrollToTab with offset 0 and then to selectTab.
 */
package com.quarilia.mit_atrade.commons.widget;

import android.annotation.SuppressLint;
import android.os.Build;
import android.view.ViewTreeObserver;

final class PagerLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final WidgetPagerSlidingTabStrip pagerStrip;

    PagerLayoutListener(WidgetPagerSlidingTabStrip pagerStrip) {
        this.pagerStrip = pagerStrip;
    }

    @SuppressLint("NewApi")
    @Override
    public void onGlobalLayout() {
        // Before Jelly Bean only the older removeGlobalOnLayoutListener name exists. Removing the
        // listener first keeps later layout passes from repeating the sync.
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            pagerStrip.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        } else {
            pagerStrip.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        }
        pagerStrip.currentPosition = pagerStrip.pager.getCurrentItem();
        pagerStrip.scrollToTab(pagerStrip.currentPosition, 0);
        pagerStrip.selectTab(pagerStrip.currentPosition);
    }
}
