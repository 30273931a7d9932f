/*
 * Copies the price of a tapped buy-depth row into the price field, but only when auto-fill is on.
 */
package com.quarilia.mit_atrade.trapattern.tzp.trade;

import android.view.View;
import android.widget.AdapterView;

import java.util.HashMap;

final class BuyPriceItemClickListener implements AdapterView.OnItemClickListener {
	final TzpPanelFragment owner;

	BuyPriceItemClickListener(TzpPanelFragment panelFragment) {
		owner = panelFragment;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
		HashMap<String, Object> tmpData = (HashMap<String, Object>) owner.buyPriceAdapter
				.getItem(pos);
		// A row whose price reads "--", ignoring surrounding spaces, leaves the field unchanged.
		// The text copied is the untrimmed one.
		if (owner.autoFillPrice && !tmpData.get("PRICE")
				.toString()
				.trim()
				.equals("--")) {
			owner.priceEdit.setText(tmpData.get("PRICE")
					.toString());
		}
	}
}
