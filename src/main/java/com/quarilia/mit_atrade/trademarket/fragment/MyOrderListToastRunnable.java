/*
 * Toasts the params map's "msg" value on the host's context without touching the list, unlike
 * MyOrderListErrorRunnable; the value must be a String for the cast.
 */
package com.quarilia.mit_atrade.trademarket.fragment;

import android.widget.Toast;

import java.util.Map;

final class MyOrderListToastRunnable implements Runnable {

    MyOrderListToastRunnable(FragmentMyOrderList host, Map params) {
        this.host = host;
        this.params = params;
    }

    public void run() {
        Toast.makeText(this.host.getContext(), (String) this.params.get("msg"), Toast.LENGTH_SHORT).show();
    }

    final FragmentMyOrderList host;
    final Map params;
}
