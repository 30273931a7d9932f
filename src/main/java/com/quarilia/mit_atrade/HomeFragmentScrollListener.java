/*
 * Pins the HomeFragment top view while scrolling. mTopView moves between mTabViewLayout and
 * mTopTabViewLayout as the scroll crosses the tab row's top, and the state is kept in
 * topBarPinned.
 */
package com.quarilia.mit_atrade;

import com.quarilia.mit_atrade.commons.widget.CustomScrollView;

/**
 * 滑动监听
 */
final class HomeFragmentScrollListener implements CustomScrollView.ScrollListener{

    final HomeFragment fragment;

    HomeFragmentScrollListener(HomeFragment target) {
        fragment = target;
    }

    @Override
    public final void onScrolled(int scrollY) {
        int tabY = fragment.mTabViewLayout.getTop();
        //吸顶
        if (scrollY>0&&scrollY >= tabY) {
            fragment.topBarPinned = true;
            if (fragment.mTopView.getParent() != fragment.mTopTabViewLayout) {
                fragment.mTabViewLayout.removeView(fragment.mTopView);
                fragment.mTopTabViewLayout.addView(fragment.mTopView);
            }
        } else {
            fragment.topBarPinned = false;
            if (fragment.mTopView.getParent() != fragment.mTabViewLayout) {
                fragment.mTopTabViewLayout.removeView(fragment.mTopView);
                fragment.mTabViewLayout.addView(fragment.mTopView);
            }
        }
    }
}
