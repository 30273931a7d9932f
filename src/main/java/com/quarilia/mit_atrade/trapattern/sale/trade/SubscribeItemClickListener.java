package com.quarilia.mit_atrade.trapattern.sale.trade;

import android.view.View;
import android.widget.AdapterView;

import java.util.Map;

/**
 * Keeps the tapped subscription as selectedWare and asks whether to revoke it.
 */
final class SubscribeItemClickListener implements AdapterView.OnItemClickListener {
    final SubscribeQueryFragment fragment;

    SubscribeItemClickListener(SubscribeQueryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // getItemAtPosition accounts for the list's header rows.
        Object item = parent.getItemAtPosition(position);
        if (item instanceof Map) {
            fragment.selectedWare = (Map<String, String>) item;
            fragment.showRevokeConfirmDialog();
        }
    }
}
