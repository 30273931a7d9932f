/*
 * Finishes a header slide started by SlideTouchListener. After a swipeDown it marks the panel
 * collapsed and hides the header. In every case it resets contentView's size, clears the animating
 * flag that blocks touch handling, and calls setSelection(-1) on the list.
 */
package com.quarilia.mit_atrade.trapattern.commodity.trade;

import android.view.View;
import android.view.animation.Animation;
import android.widget.FrameLayout;

final class SlideAnimationListener implements Animation.AnimationListener {

    final TradeListFragment host;

    SlideAnimationListener(TradeListFragment source) {
        host = source;
    }

    @Override
    public final void onAnimationStart(Animation animation) {
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        // Only the collapse path changes the header here. The expand path makes the header visible
        // before its animation starts.
        if (host.swipeDown) {
            host.contentView.clearAnimation();
            host.panelCollapsed = true;
            host.headerView.setVisibility(View.GONE);
        }
        // This undoes the 2000-pixel height that SlideTouchListener sets on contentView before
        // each slide.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        host.contentView.setLayoutParams(params);
        // Until this runs, SlideTouchListener ignores every touch event.
        host.animating = false;
        host.listView.setSelection(-1);
    }
}
