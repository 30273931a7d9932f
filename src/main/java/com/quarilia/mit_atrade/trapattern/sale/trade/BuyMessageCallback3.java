/*
 * Answers a ResponseHandler message by showing its text in a dialog on the buy fragment's current
 * activity. The integer code passed in plays no part in what is shown.
 */
package com.quarilia.mit_atrade.trapattern.sale.trade;

import com.quarilia.mit_atrade.commons.util.ResponseHandler;

final class BuyMessageCallback3 implements ResponseHandler.MessageCallback {
	final SaleFragmentBuy buyFragment;

	BuyMessageCallback3(SaleFragmentBuy buyFragment) {
		this.buyFragment = buyFragment;
	}

	@Override
	public final void handle(int paramInt, String paramString) {
		this.buyFragment.showDialog(this.buyFragment.getActivity(), paramString);
	}
}
