/*
 * Shows the response map's msg value as a short toast. The value must be a String or null, or the
 * cast throws ClassCastException.
 */
package com.quarilia.mit_atrade.warehouse;

import android.widget.Toast;

import java.util.Map;

final class ShowErrorToastTask implements Runnable {
    final WarehouseListActivity activity;
    final Map map;

    ShowErrorToastTask(WarehouseListActivity activity, Map map) {
        this.activity = activity;
        this.map = map;
    }

    @Override
    public final void run() {
        Toast.makeText(activity, (String) map.get("msg"), Toast.LENGTH_SHORT)
                .show();
    }
}
