/*
 * Turns vertical drags on the sliding panel into a hide or show of the header panel. Each move is
 * compared with the previous touch event. A mostly vertical step of more than 8 px starts a 300 ms
 * linear slide, and SlideAnimationListener completes it. State kept on the panel fragment ties
 * this listener to the animation listener and to ListScrollListener: the last touch point,
 * sliding, animating, panelHidden, shouldHide and shouldShow.
 */
package com.quarilia.mit_atrade.trapattern.tzp.trade;

import android.view.MotionEvent;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;

final class SlidePanelTouchListener implements View.OnTouchListener {
	final TzpPanelFragment owner;

	SlidePanelTouchListener(TzpPanelFragment panelFragment) {
		owner = panelFragment;
	}

	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		// Touches are ignored while an animation runs, so the state the animation end reads stays
		// fixed.
		if (owner.animating) {
			return false;
		}
		final int action = event.getAction();
		float y = event.getY();
		float x = event.getX();
		float tmpY;
		float tmpX;
		boolean isUp;

		switch (action) {
		case MotionEvent.ACTION_DOWN:
			owner.lastTouchY = y;
			owner.lastTouchX = x;
			break;

		case MotionEvent.ACTION_UP:
			owner.sliding = false;
			owner.resetLayout();
			break;

		case MotionEvent.ACTION_MOVE:
			tmpY = Math.abs(y - owner.lastTouchY);
			tmpX = Math.abs(x - owner.lastTouchX);
			// isUp is true when y grows, that is when the finger moves toward the bottom of the
			// view. It chooses between show and hide.
			if (y > owner.lastTouchY) {
				isUp = true;
			} else {
				isUp = false;
			}
			
			// reset after too many move events while sliding
			if (owner.sliding) {
				// During a hide slide the step must exceed the header height plus 20 to count.
				// With a 100 px header and lastTouchY 300, a y of 430 gives 430 - 100 - 20 = 310 >
				// 300, which is true. A y of 400 gives 280, which is false.
				isUp = (y - owner.headerPanel.getHeight() - 20.0F) > owner.lastTouchY;
				owner.slideTicks++;
				// After more than 10 move events in sliding mode, the layout is reset and sliding
				// ends.
				if (owner.slideTicks > 10) {
					owner.resetLayout();
					owner.sliding = false;
				}
			}
			// The last point is updated before the checks, so the 8 px limits apply to each step
			// between move events, not to the whole drag.
			owner.lastTouchY = y;
			owner.lastTouchX = x;
			// show or hide the header panel
			owner.shouldHide = !isUp && !owner.panelHidden && tmpY > 8
					&& tmpX < 8;
			owner.shouldShow = isUp && owner.panelHidden
					&& tmpY > 8 && tmpX < 8;
			if (owner.shouldHide) {
				// hide header panel
				// enlarge the sliding panel for the animation
				FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) owner.slidingPanel
						.getLayoutParams();
				// The panel grows to 2000 px for the animation. SlideAnimationListener sets
				// MATCH_PARENT again at the end.
				params.height = 2000;
				owner.slidingPanel.setLayoutParams(params);
				float coodinatePosition[] = {0f, -owner.headerPanel.getHeight()};
				// Only a hide sets sliding, which turns on the offset test and tick count above.
				owner.sliding = true;
				TranslateAnimation animation = new TranslateAnimation(0f, 0f,
						coodinatePosition[0], coodinatePosition[1]);
				animation.setInterpolator(new LinearInterpolator());
				// sliding duration
				animation.setDuration(300L);
				animation.setAnimationListener(owner.animationListener);
				owner.slidingPanel.startAnimation(animation);
			} else if (owner.shouldShow && owner.firstVisibleItem ==0) {
				// show header panel
				// enlarge the sliding panel for the animation
				FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) owner.slidingPanel
						.getLayoutParams();
				// Showing also needs the list to be at its first item, as ListScrollListener
				// records it.
				params.height = 2000;
				owner.slidingPanel.setLayoutParams(params);
				// panelHidden is cleared as soon as a show starts. A hide sets it only when its
				// animation ends.
				owner.panelHidden = false;
				float coodinatePosition[] = {-owner.headerPanel.getHeight(), 0f};
				owner.headerPanel.setVisibility(View.VISIBLE);
				TranslateAnimation animation = new TranslateAnimation(0f, 0f,
						coodinatePosition[0], coodinatePosition[1]);
				animation.setInterpolator(new LinearInterpolator());
				animation.setDuration(300L);
				animation.setAnimationListener(owner.animationListener);
				owner.slidingPanel.startAnimation(animation);
			} else {
				// No animation started, so animating stays false.
				break;
			}
			owner.animating = true;
			break;
		}
		// Returning false leaves the event unconsumed, so the view still handles the touch itself.
		return false;
	}
}
