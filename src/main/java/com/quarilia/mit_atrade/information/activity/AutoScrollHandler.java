/*
 * Advances the banner ViewPager by one page every 3000 ms, posting itself a new message after each
 * move.
 */
package com.quarilia.mit_atrade.information.activity;

import android.os.Handler;
import android.os.Message;

final class AutoScrollHandler extends Handler {
	final AtyInformation	information;

	AutoScrollHandler(AtyInformation information) {
		super();
		this.information = information;
	}

	@Override
	public final void handleMessage(Message msg) {
		// When the pager has exactly one child view, no new message is posted, which ends the
		// loop.
		if (information.viewPager.getChildCount() != 1) {
			information.autoScrollPosition = information.viewPager.getCurrentItem() + 1;
			information.viewPager.setCurrentItem(information.autoScrollPosition);
			Message message = information.autoScrollHandler.obtainMessage(0);
			sendMessageDelayed(message, 3000);
		}
	}
}
