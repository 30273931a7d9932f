/*
 * Runs on the thread it is posted to: it attaches the pick-up list's no-data view, then toasts the
 * params map's "msg" value, which must be a String for the cast.
 */
package com.quarilia.mit_atrade.trademarket.fragment;

import android.widget.Toast;

import java.util.Map;

final class PickUpOrderListErrorRunnable implements Runnable {

    PickUpOrderListErrorRunnable(FragmentPickUpOrderList host, Map params) {
        this.host = host;
        this.params = params;
    }

    public void run() {
        this.host.mLvContent.setEmptyView(this.host.noDataView);
        Toast.makeText(this.host.getContext(), (String) this.params.get("msg"), Toast.LENGTH_SHORT).show();
    }

    final FragmentPickUpOrderList host;
    final Map params;
}
