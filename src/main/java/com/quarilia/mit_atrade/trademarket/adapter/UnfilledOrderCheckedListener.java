/*
 * Stores a row's new checked state in the adapter's checkedStates under the position given at
 * construction, so the state is kept by row position rather than by the reused checkbox view.
 */
package com.quarilia.mit_atrade.trademarket.adapter;

import android.widget.CompoundButton;

final class UnfilledOrderCheckedListener implements CompoundButton.OnCheckedChangeListener {
    final AdapterUnfilledOrderList adapter;
    final int position;

    UnfilledOrderCheckedListener(AdapterUnfilledOrderList adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        adapter.checkedStates.put(position, isChecked);
    }
}
