/*
 * Builds a purchase request from the purchase dialog for the chosen row and starts
 * ApplyForDeliveryTask with it.
 */
package com.quarilia.mit_atrade.trademarket.adapter;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.quarilia.mit_atrade.ATradeApp;

import java.util.HashMap;
import java.util.Map;

final class SubmitPurchaseClickListener implements View.OnClickListener {
    final ApplyDeliveryClickListener outer;
    final EditText countInput;
    final Button submitButton;

    SubmitPurchaseClickListener(ApplyDeliveryClickListener outer, EditText countInput, Button submitButton) {
        this.outer = outer;
        this.countInput = countInput;
        this.submitButton = submitButton;
    }

    @Override
    public void onClick(View v) {
        @SuppressWarnings("unchecked") Map<String, String> item = (Map<String, String>) outer.list.getItem(outer.position);
        Map<String, String> params = new HashMap<>();
        params.put("TYPE", "C");
        params.put("FLAG", "0");
        params.put("BS", "B");
        params.put("FDATE", item.get("FDATE"));
        params.put("CONTNO", item.get("HOLDNO"));
        params.put("WAREID", item.get("WARE_ID"));
        // The price is the current latest price from the caches. Both the cacheMapN entry for
        // WARE_ID and its stockInfoMap entry must exist here, because there is no fallback.
        params.put("PRICE", ATradeApp.stockInfoMap
                .get(ATradeApp.cacheMapN.get(item.get("WARE_ID")).get("KEY")).get("NEWPRICE"));
        // The quantity is sent exactly as typed, without parsing.
        params.put("NUM", countInput.getText().toString());
        // Disabled before the task starts, to block a second submit.
        submitButton.setEnabled(false);
        outer.list.new ApplyForDeliveryTask(submitButton).execute(params);
    }
}
