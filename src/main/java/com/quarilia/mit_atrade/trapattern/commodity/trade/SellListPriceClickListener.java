/*
 * Fills priceEdit with the tapped row's "PRICE" from firstPriceAdapter. It does this only while
 * the price toggle has priceChecked set.
 */
package com.quarilia.mit_atrade.trapattern.commodity.trade;

import android.view.View;
import android.widget.AdapterView;

import java.util.HashMap;

final class SellListPriceClickListener implements AdapterView.OnItemClickListener {

    final TradeListFragment host;

    SellListPriceClickListener(TradeListFragment source) {
        host = source;
    }

    @Override
    public final void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        HashMap<String, Object> map = (HashMap<String, Object>) host.firstPriceAdapter.getItem(position);
        // A "--" placeholder, even with spaces around it, leaves the edit box unchanged. A missing
        // PRICE value throws NullPointerException.
        if (host.priceChecked && !map.get("PRICE").toString().trim().equals("--")) {
            host.priceEdit.setText(map.get("PRICE").toString());
        }
    }
}
