package com.quarilia.mit_atrade.market.activity.quotation;

import android.os.Handler;
import android.os.Message;

/**
 * Created on the main thread; every message goes to the screen's handleMessage.
 */
final class QuotationHandler extends Handler {
	final AtyQuotationBase quotation;

	QuotationHandler(AtyQuotationBase quotation) {
		super();
		this.quotation = quotation;
	}

	@Override
	public final void handleMessage(Message msg) {
		quotation.handleMessage(msg);
	}
}
