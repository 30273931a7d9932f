/*
 * Toggles the holder's cbSelectState checkbox when the clicked view is pressed, so a view other
 * than the box can flip it.
 */
package com.quarilia.mit_atrade.trademarket.adapter;

import android.view.View;

final class UnfilledOrderSelectClickListener implements View.OnClickListener {
    final AdapterUnfilledOrderList adapter;
    final AdapterUnfilledOrderList.ViewHolder holder;

    UnfilledOrderSelectClickListener(AdapterUnfilledOrderList unfilledOrderList, AdapterUnfilledOrderList.ViewHolder holder) {
        this.adapter = unfilledOrderList;
        this.holder = holder;
    }

    @Override
    public final void onClick(View v) {
        if (holder.cbSelectState.isChecked()) {
            // setChecked notifies the box's OnCheckedChangeListener whenever the state changes, so
            // a listener set on it runs here too.
            holder.cbSelectState.setChecked(false);
        } else {
            holder.cbSelectState.setChecked(true);
        }
    }
}
