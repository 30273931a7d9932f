/*
 * One-shot layout callback for WidgetSlidingTab: after the first layout pass it updates the tab
 * colors, then scrolls to the tab at selectedIndex.
 */
package com.quarilia.mit_atrade.commons.widget;

import android.view.ViewTreeObserver;

/**
 * 布局完成后执行一次：移除自身，标出选中项并滑动到选中项
 */
final class SlidingTabLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final WidgetSlidingTab slidingTab;

    SlidingTabLayoutListener(WidgetSlidingTab slidingTab) {
        this.slidingTab = slidingTab;
    }

    @Override
    public void onGlobalLayout() {
        // Removed first, so later layout passes do not repeat the color update and scroll.
        slidingTab.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        slidingTab.updateTabColors();
        slidingTab.scrollToTab(slidingTab.selectedIndex);
    }
}
