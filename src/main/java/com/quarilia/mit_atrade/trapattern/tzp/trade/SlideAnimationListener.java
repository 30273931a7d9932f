/*
 * Finishes a header slide started by SlidePanelTouchListener. After a hide it removes the header
 * from the layout and marks it hidden. After any slide it returns the sliding panel to full size
 * and accepts touches again.
 */
package com.quarilia.mit_atrade.trapattern.tzp.trade;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.FrameLayout;

final class SlideAnimationListener implements Animation.AnimationListener {
	final TzpPanelFragment owner;

	SlideAnimationListener(TzpPanelFragment panelFragment) {
		owner = panelFragment;
	}

	@Override
	public final void onAnimationStart(Animation animation) {
	}

	@Override
	public final void onAnimationRepeat(Animation animation) {
	}

	@Override
	public final void onAnimationEnd(Animation animation) {
		// shouldHide still holds its value from when the animation started, because the touch
		// listener ignores events while animating.
		if (owner.shouldHide) {
			owner.slidingPanel.clearAnimation();
			owner.panelHidden = true;
			owner.headerPanel.setVisibility(View.GONE);
		}
		// Replaces the 2000 px height set for the animation with MATCH_PARENT in both directions.
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		owner.slidingPanel.setLayoutParams(params);
		// Clearing animating lets SlidePanelTouchListener act on touches again.
		owner.animating = false;
		owner.listView.setSelection(-1);
	}
}
