/*
 * Dialog button listener whose only action is to dismiss the dialog that was clicked, whatever
 * button index it receives.
 */
package com.quarilia.mit_atrade.trapattern.sale.trade.pickup;

import android.content.DialogInterface;

final class CancelClickListener implements DialogInterface.OnClickListener {

	private final SaleAtyPickUpPerson activity;

	CancelClickListener(SaleAtyPickUpPerson activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
