/*
 * Copies the check box state into priceChecked, the flag that decides whether tapped price rows
 * fill priceEdit. It then calls refreshPriceDisplay.
 */
package com.quarilia.mit_atrade.trapattern.commodity.trade;

import android.widget.CompoundButton;

final class PriceToggleListener implements CompoundButton.OnCheckedChangeListener {

    final TradeListFragment host;

    PriceToggleListener(TradeListFragment source) {
        host = source;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        host.priceChecked = isChecked;
        host.refreshPriceDisplay();
    }
}
