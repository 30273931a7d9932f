package com.quarilia.mit_atrade.trademarket.activity;

import android.os.Handler;
import android.os.Message;

/**
 * Bound to the looper of the constructing thread. It forwards every message to
 * AtyPlaceOrder.handleMessage.
 */
final class ActivityMessageHandler extends Handler {
	final AtyPlaceOrder activity;

	ActivityMessageHandler(AtyPlaceOrder activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message message) {
		AtyPlaceOrder.handleMessage(activity, message);
	}

}
