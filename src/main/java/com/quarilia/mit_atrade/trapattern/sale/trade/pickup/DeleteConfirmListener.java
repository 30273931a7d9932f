/*
 * Confirms a delete for one pickup number. It closes the dialog, shows the activity's loading
 * dialog, then starts the operation.
 */
package com.quarilia.mit_atrade.trapattern.sale.trade.pickup;

import android.content.DialogInterface;

final class DeleteConfirmListener implements DialogInterface.OnClickListener {

	private final SaleAtyPickUpPerson activity;
	private final String pickupNo;

	DeleteConfirmListener(SaleAtyPickUpPerson activity, String pickupNo) {
		this.activity = activity;
		this.pickupNo = pickupNo;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// The confirmation dialog is dismissed first, so it is gone before the loading dialog
		// takes its place.
		dialog.dismiss();
		activity.loadingDialog.setTitle("操作已经提交");
		activity.loadingDialog.setMessage("请稍候……");
		activity.loadingDialog.show();
		// pickupNo is fixed when the listener is built, so each dialog acts on the entry it was
		// created for.
		activity.startOperation("DELETE", pickupNo);
	}
}
