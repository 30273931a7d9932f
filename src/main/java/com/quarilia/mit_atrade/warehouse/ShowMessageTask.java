/*
 * Shows the msg entry of the given result map as a short toast. A non-String msg value makes the
 * cast throw ClassCastException.
 */
package com.quarilia.mit_atrade.warehouse;

import android.widget.Toast;

import java.util.Map;

final class ShowMessageTask implements Runnable {
    final WareHouseDetailActivity activity;
    final Map msgMap;

    ShowMessageTask(WareHouseDetailActivity activity, Map msgMap) {
        this.activity = activity;
        this.msgMap = msgMap;
    }

    @Override
    public final void run() {
        Toast.makeText(activity, (String) msgMap.get("msg"), Toast.LENGTH_SHORT).show();
    }
}
