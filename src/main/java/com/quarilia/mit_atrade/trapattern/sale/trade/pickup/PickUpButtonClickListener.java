/*
 * Butter Knife click listener that passes each accepted click to the activity's onClick, along
 * with the clicked view.
 */
package com.quarilia.mit_atrade.trapattern.sale.trade.pickup;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

final class PickUpButtonClickListener extends DebouncingOnClickListener {

	private final SaleAtyPickUpPerson_ViewBinding binding;
	private final SaleAtyPickUpPerson activity;

	PickUpButtonClickListener(SaleAtyPickUpPerson_ViewBinding binding, SaleAtyPickUpPerson activity) {
		this.binding = binding;
		this.activity = activity;
	}

	@Override
	public final void doClick(View view) {
		// The debouncing base class calls doClick only for clicks it does not drop as rapid
		// repeats.
		activity.onClick(view);
	}
}
