/*
 * Handles a tap on a ware row by finding the same WAREID in wareAdapter. For a match it moves the
 * selected highlight from the previous view to the tapped view, refreshes the selection, and
 * points wareSpinner at the matching index.
 */
package com.quarilia.mit_atrade.trapattern.commodity.trade;

import android.view.View;
import android.widget.AdapterView;

import java.util.Map;

final class WareSelectClickListener implements AdapterView.OnItemClickListener {

    final TradeListFragment host;

    WareSelectClickListener(TradeListFragment source) {
        host = source;
    }

    @Override
    public final void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        Map<?, ?> map = (Map<?, ?>) host.wareItemAdapter.getItem(position);
        // The loop does not stop at a match, so duplicate WAREIDs each repeat the update and the
        // spinner ends on the last one. setSelection is skipped when the spinner already sits at
        // index i. A row without WAREID throws NullPointerException at the equals call.
        for (int i = 0; i < host.wareAdapter.getCount(); i++) {
            Map<?, ?> map2 = (Map<?, ?>) host.wareAdapter.getItem(i);
            if (((String) map2.get("WAREID")).equals(map.get("WAREID"))) {
                TradeListFragment.switchSelection(host.selectedView, view);
                host.selectedView = view;
                TradeListFragment.refreshSelection(host);
                if (host.wareSpinner.getSelectedItemPosition() != i) {
                    host.wareSpinner.setSelection(i, true);
                }
            }
        }
    }
}
