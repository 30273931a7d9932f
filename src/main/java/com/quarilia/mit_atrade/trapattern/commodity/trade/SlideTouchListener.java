/*
 * Turns mostly vertical finger moves into header slide animations for TradeListFragment.
 * ACTION_DOWN stores the touch point. Each ACTION_MOVE compares against the previous point,
 * decides swipeDown or swipeUp from the step size, its direction and panelCollapsed, and may start
 * a 300 ms TranslateAnimation on contentView. host.slideAnimationListener handles the end of that
 * animation and clears host.animating. The method returns false in every case, so the event is
 * never consumed here.
 */
package com.quarilia.mit_atrade.trapattern.commodity.trade;

import android.view.MotionEvent;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;

final class SlideTouchListener implements View.OnTouchListener {

    final TradeListFragment host;

    SlideTouchListener(TradeListFragment source) {
        host = source;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        // While a slide is animating, every event is passed on untouched, so no second animation
        // can start on top of the first.
        if (host.animating) {
            return false;
        }
        int action = event.getAction();
        float touchX = event.getX();
        float touchY = event.getY();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                host.lastY = touchY;
                host.lastX = touchX;
                break;
            case MotionEvent.ACTION_MOVE:
                // Distances are measured from the previous move, not from the gesture start,
                // because lastX and lastY are overwritten on every move below.
                float distanceY = Math.abs(touchY - host.lastY);
                float distanceX = Math.abs(touchX - host.lastX);
                boolean moveDown = touchY > host.lastY;
                if (host.sliding) {
                    // While sliding, a move only counts as downward if it exceeds the header
                    // height plus 20 px. With a 120 px header and lastY 300, touchY must be above
                    // 440.
                    moveDown = touchY - host.headerView.getHeight() - 20 > host.lastY;
                    // Each move while sliding counts up. On the eleventh, collapseSlide runs and
                    // sliding ends.
                    host.slideCount++;
                    if (host.slideCount > 10) {
                        TradeListFragment.collapseSlide(host);
                        host.sliding = false;
                    }
                }
                host.lastY = touchY;
                host.lastX = touchX;
                // Both flags need a step under 8 px sideways and over 8 px vertically, so a
                // diagonal move sets neither. panelCollapsed differs between them, so they are
                // never both true. Example: dx 3 and dy 12 upward with the panel open sets
                // swipeDown.
                host.swipeDown = distanceX < 8 && distanceY > 8 && !host.panelCollapsed && !moveDown;
                host.swipeUp = distanceX < 8 && distanceY > 8 && host.panelCollapsed && moveDown;
                float[] values;
                TranslateAnimation anim;
                if (host.swipeDown) {
                    FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) host.contentView.getLayoutParams();
                    // contentView keeps a fixed 2000 px height during the slide.
                    // SlideAnimationListener sets it back to MATCH_PARENT when the animation ends.
                    params.height = 2000;
                    host.contentView.setLayoutParams(params);
                    // The content moves up by one header height. panelCollapsed and the header's
                    // visibility change only when the animation ends.
                    values = new float[]{0, -host.headerView.getHeight()};
                    host.sliding = true;
                    anim = new TranslateAnimation(0, 0, values[0], values[1]);
                    anim.setInterpolator(new LinearInterpolator());
                    anim.setDuration(300);
                    anim.setAnimationListener(host.slideAnimationListener);
                    host.contentView.startAnimation(anim);
                } else if (host.swipeUp && host.firstVisibleItem == 0) {
                    FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) host.contentView.getLayoutParams();
                    params.height = 2000;
                    host.contentView.setLayoutParams(params);
                    // The panel is marked open and the header shown before animating. The content
                    // starts one header height up and slides down to 0.
                    host.panelCollapsed = false;
                    values = new float[]{-host.headerView.getHeight(), 0};
                    host.headerView.setVisibility(View.VISIBLE);
                    anim = new TranslateAnimation(0, 0, values[0], values[1]);
                    anim.setInterpolator(new LinearInterpolator());
                    anim.setDuration(300);
                    anim.setAnimationListener(host.slideAnimationListener);
                    host.contentView.startAnimation(anim);
                } else {
                    // No animation was started, so animating stays false and later moves are still
                    // handled.
                    break;
                }
                host.animating = true;
                break;
            case MotionEvent.ACTION_UP:
                // Lifting the finger always ends the slide state and calls collapseSlide, whether
                // or not anything was animating.
                host.sliding = false;
                TradeListFragment.collapseSlide(host);
                break;
        }
        return false;
    }
}
