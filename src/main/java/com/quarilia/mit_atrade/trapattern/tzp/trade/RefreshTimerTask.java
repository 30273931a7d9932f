/*
 * Timer job that asks the panel's helper for market depth of the current depth key. It runs on the
 * Timer's own thread.
 */
package com.quarilia.mit_atrade.trapattern.tzp.trade;

import java.util.TimerTask;

final class RefreshTimerTask extends TimerTask {
	final TzpPanelFragment owner;

	RefreshTimerTask(TzpPanelFragment panelFragment) {
		owner = panelFragment;
	}

	@Override
	public final void run() {
		// Skips the query while no ware key has been set.
		if (owner.depthKey != null) {
			owner.helper.queryDepth(owner.depthKey);
		}
	}
}
