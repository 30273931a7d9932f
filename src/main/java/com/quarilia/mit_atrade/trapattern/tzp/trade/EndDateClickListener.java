/*
 * Opens the end-date picker of the past-orders view and sets its datePickerShown flag.
 */
package com.quarilia.mit_atrade.trapattern.tzp.trade;

import android.view.View;

final class EndDateClickListener implements View.OnClickListener {
	final PassedOrderFragment owner;

	EndDateClickListener(PassedOrderFragment orderFragment) {
		owner = orderFragment;
	}

	@Override
	public final void onClick(View v) {
		owner.datePickerShown = true;
		owner.endDatePicker.show();
	}
}
