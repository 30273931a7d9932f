package com.quarilia.mit_atrade.trademarket.activity;

import com.quarilia.mit_atrade.commons.widget.WidgetSlidingTab;

/**
 * Keeps the tab arrow buttons in step with the selected tab's position.
 */
final class SlidingTabStateListener implements WidgetSlidingTab.TabPositionListener {
	final AtyPlaceOrder activity;

	SlidingTabStateListener(AtyPlaceOrder activity) {
		this.activity = activity;
	}

	@Override
	public void onLastTabSelected() {
		// Only the button at that edge is disabled. onMiddleTabSelected re-enables both.
		activity.btnNextTab.setEnabled(false);
	}

	@Override
	public void onFirstTabSelected() {
		activity.btnPrevTab.setEnabled(false);
	}

	@Override
	public void onMiddleTabSelected() {
		activity.btnNextTab.setEnabled(true);
		activity.btnPrevTab.setEnabled(true);
	}
}
