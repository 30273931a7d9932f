/*
 * Expands or collapses a tapped row by passing its view to the host adapter's toggleExpand. The
 * adapter works from the row view alone, not from the position or id.
 */
package com.quarilia.mit_atrade.trademarket.fragment;

import android.view.View;
import android.widget.AdapterView;

/**
 * 点击事件
 */
final class MyOrderListItemClickListener implements AdapterView.OnItemClickListener {

    MyOrderListItemClickListener(FragmentMyOrderList host) {
        this.host = host;
    }

    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        this.host.adapter.toggleExpand(view);
    }

    final FragmentMyOrderList host;
}
