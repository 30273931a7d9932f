/*
 * Passes a debounced click to the buy fragment's onViewClicked, which chooses the action from the
 * clicked view. ButterKnife's base class ignores clicks that arrive too close together.
 */
package com.quarilia.mit_atrade.trapattern.sale.trade;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

final class BuyTransferClickListener extends DebouncingOnClickListener {
	final SaleFragmentBuy_ViewBinding binding;
	final SaleFragmentBuy buyFragment;

	BuyTransferClickListener(SaleFragmentBuy_ViewBinding binding,
			SaleFragmentBuy buyFragment) {
		super();
		this.binding = binding;
		this.buyFragment = buyFragment;
	}

	@Override
	public final void doClick(View paramView) {
		this.buyFragment.onViewClicked(paramView);
	}
}
