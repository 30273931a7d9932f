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
		// The button at that edge is disabled and the opposite one enabled. onMiddleTabSelected re-enables both.
		activity.btnNextTab.setEnabled(false);
		activity.btnPrevTab.setEnabled(true);
	}

	@Override
	public void onFirstTabSelected() {
		activity.btnPrevTab.setEnabled(false);
		activity.btnNextTab.setEnabled(true);
	}

	@Override
	public void onMiddleTabSelected() {
		activity.btnNextTab.setEnabled(true);
		activity.btnPrevTab.setEnabled(true);
	}
}
