/*
 * Click listener that sends taps on the back text view to AtyMarket.onBackPressed, which forwards
 * to the main screen.
 */
package com.quarilia.mit_atrade.market;

import android.view.View;

final class BackClickListener implements View.OnClickListener {
	private final AtyMarket market;

	BackClickListener(AtyMarket aty) {
		market = aty;
	}

	@Override
	public final void onClick(View v) {
		market.onBackPressed();
	}
}
