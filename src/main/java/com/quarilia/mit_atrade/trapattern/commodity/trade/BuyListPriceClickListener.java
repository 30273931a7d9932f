/*
 * Fills priceEdit with the tapped row's "PRICE" from secondPriceAdapter. It does this only while
 * priceChecked is on.
 */
package com.quarilia.mit_atrade.trapattern.commodity.trade;

import android.view.View;
import android.widget.AdapterView;

import java.util.HashMap;

final class BuyListPriceClickListener implements AdapterView.OnItemClickListener {

    final TradeListFragment host;

    BuyListPriceClickListener(TradeListFragment source) {
        host = source;
    }

    @Override
    public final void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        HashMap<String, Object> map = (HashMap<String, Object>) host.secondPriceAdapter.getItem(position);
        // The price is trimmed before the compare, so " -- " is skipped as well. A row with no
        // PRICE key throws NullPointerException from toString.
        if (host.priceChecked && !map.get("PRICE").toString().trim().equals("--")) {
            host.priceEdit.setText(map.get("PRICE").toString());
        }
    }
}
