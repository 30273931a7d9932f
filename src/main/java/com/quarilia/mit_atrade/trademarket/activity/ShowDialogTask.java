/*
 * Shows activity.loadingDialog unless it is already showing, so repeated runs open it only once.
 */
package com.quarilia.mit_atrade.trademarket.activity;

final class ShowDialogTask implements Runnable {
	final AtyPlaceOrder activity;

	ShowDialogTask(AtyPlaceOrder activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		if (!activity.loadingDialog.isShowing()) {
			activity.loadingDialog.show();
		}
	}
}
