/*
 * Attaches the host list's no-data view and toasts the params map's "msg" value. That value is
 * cast to CharSequence, so a String or any other CharSequence works.
 */
package com.quarilia.mit_atrade.trademarket.fragment;

import android.widget.Toast;

import java.util.Map;

/**
 * 加载错误
 */
final class MyOrderListErrorRunnable implements Runnable {

    MyOrderListErrorRunnable(FragmentMyOrderList host, Map params) {
        this.host = host;
        this.params = params;
    }

    public void run() {
        this.host.mLvContent.setEmptyView(this.host.noDataView);
        Toast.makeText(this.host.getContext(), (CharSequence) this.params.get("msg"), Toast.LENGTH_SHORT).show();
    }

    final FragmentMyOrderList host;
    final Map params;
}
