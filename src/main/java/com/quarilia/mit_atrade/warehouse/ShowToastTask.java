/*
 * Shows a short toast holding the result map's msg entry. That entry must be a String or null for
 * the cast to succeed.
 */
package com.quarilia.mit_atrade.warehouse;

import android.widget.Toast;

import java.util.Map;

final class ShowToastTask implements Runnable {
    final WareHouseDetailActivity activity;
    final Map result;

    ShowToastTask(WareHouseDetailActivity activity, Map result) {
        this.activity = activity;
        this.result = result;
    }

    @Override
    public final void run() {
        Toast.makeText(activity, (String) result.get("msg"), Toast.LENGTH_SHORT).show();
    }
}
