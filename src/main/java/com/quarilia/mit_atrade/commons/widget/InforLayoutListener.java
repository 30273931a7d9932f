/*
 * One-shot layout callback for WidgetSlidingTabInfor: after the first layout pass it updates the
 * tab colors, then scrolls to the tab at selectedIndex.
 */
package com.quarilia.mit_atrade.commons.widget;

import android.view.ViewTreeObserver;

/**
 * 布局完成后执行一次：移除自身，标出选中项并滑动到选中项
 */
final class InforLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final WidgetSlidingTabInfor infor;

    InforLayoutListener(WidgetSlidingTabInfor infor) {
        this.infor = infor;
    }

    @Override
    public void onGlobalLayout() {
        // Removed first, so later layout passes do not repeat the color update and scroll.
        infor.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        WidgetSlidingTabInfor.updateTabColors(infor);
        WidgetSlidingTabInfor.scrollToTab(infor, infor.selectedIndex);
    }
}
