package com.quarilia.mit_atrade.market.activity.optional;

import android.os.Handler;
import android.os.Message;

/**
 * Created on the main thread; every message goes to the screen's handleMessage.
 */
final class OptionalHandler extends Handler {
	final AtyOptionalBase optional;

	OptionalHandler(AtyOptionalBase optional) {
		super();
		this.optional = optional;
	}

	@Override
	public final void handleMessage(Message msg) {
		optional.handleMessage(msg);
	}
}
