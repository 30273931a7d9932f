/*
 * Builds a sell request for the chosen row from the revoke dialog and starts
 * ApplyForDeliveryDialogTask with it.
 */
package com.quarilia.mit_atrade.trademarket.adapter;

import android.view.View;
import android.widget.Button;

import com.quarilia.mit_atrade.ATradeApp;
import com.quarilia.mit_atrade.commons.util.number.NumberUtil;

import java.util.HashMap;
import java.util.Map;

final class SubmitRevokeClickListener implements View.OnClickListener {
    final Button submitButton;
    final RevokeDialogClickListener outer;

    SubmitRevokeClickListener(RevokeDialogClickListener outer, Button submitButton) {
        this.outer = outer;
        this.submitButton = submitButton;
    }

    @Override
    public void onClick(View v) {
        @SuppressWarnings("unchecked") Map<String, String> item = (Map<String, String>) outer.list.getItem(outer.position);
        Map<String, String> params = new HashMap<>();
        params.put("TYPE", "C");
        params.put("FLAG", "0");
        // Same fields as the purchase request, but with side S and a quantity taken from the row
        // itself instead of typed input.
        params.put("BS", "S");
        params.put("FDATE", item.get("FDATE"));
        params.put("CONTNO", item.get("HOLDNO"));
        params.put("WAREID", item.get("WARE_ID"));
        // Both cache entries for this WARE_ID must exist, or the lookup chain fails.
        params.put("PRICE", ATradeApp.stockInfoMap
                .get(ATradeApp.cacheMapN.get(item.get("WARE_ID")).get("KEY")).get("NEWPRICE"));
        params.put("NUM", NumberUtil.formatTrimmedAmount(item.get("NUM"), 1));
        // Disabled first, so a double tap sends only one request.
        submitButton.setEnabled(false);
        outer.list.new ApplyForDeliveryDialogTask(submitButton).execute(params);
    }
}
