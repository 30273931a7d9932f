/*
 * Toggles the check box of a tapped history row through the adapter. Only the row view is passed;
 * position and id go unused.
 */
package com.quarilia.mit_atrade.trademarket.fragment;

import android.view.View;
import android.widget.AdapterView;

final class HistoryItemClickListener implements AdapterView.OnItemClickListener {
    final HistoryOrderList fragment;

    HistoryItemClickListener(HistoryOrderList fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        fragment.adapter.toggleCheckBox(view);
    }
}
