/*
 * Click listener that AtyMarket.initData attaches to the refresh image, keeping a reference to
 * that activity.
 */
package com.quarilia.mit_atrade.market;

import android.view.View;

final class RefreshClickListener implements View.OnClickListener {
	private final AtyMarket market;

	RefreshClickListener(AtyMarket aty) {
		market = aty;
	}

	@Override
	public final void onClick(View v) {
	}
}
