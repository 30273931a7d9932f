/*
 * Opens the start-date picker of the past-orders view and sets its datePickerShown flag.
 */
package com.quarilia.mit_atrade.trapattern.tzp.trade;

import android.view.View;

final class StartDateClickListener implements View.OnClickListener {
	final PassedOrderFragment owner;

	StartDateClickListener(PassedOrderFragment orderFragment) {
		owner = orderFragment;
	}

	@Override
	public final void onClick(View v) {
		owner.datePickerShown = true;
		owner.startDatePicker.show();
	}
}
