/*
 * Dispatches messages for FragmentMyOrderList. A message whose what field is 100 makes the host
 * run updateData, and every other what value is ignored.
 */
package com.quarilia.mit_atrade.trademarket.fragment;

import android.os.Handler;
import android.os.Message;

final class MyOrderListHandler extends Handler {

    MyOrderListHandler(FragmentMyOrderList host) {
        this.host = host;
    }

    public void handleMessage(Message message) {
        if (message.what == 100) {
            FragmentMyOrderList.updateData(this.host);
        }

    }

    final FragmentMyOrderList host;
}
