/*
 * Sends the price limits typed into the price-limit dialog for the chosen row. The request carries
 * FDATE, the row's HOLDNO as CONTNO, and the up and down limits.
 */
package com.quarilia.mit_atrade.trademarket.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import java.util.HashMap;
import java.util.Map;

final class SubmitPriceLimitClickListener implements View.OnClickListener {
    final EditText downLimitInput;
    final EditText upLimitInput;
    final Button submitButton;
    final PriceLimitDialogClickListener outer;

    SubmitPriceLimitClickListener(PriceLimitDialogClickListener outer, EditText upLimitInput, EditText downLimitInput, Button submitButton) {
        this.outer = outer;
        this.upLimitInput = upLimitInput;
        this.downLimitInput = downLimitInput;
        this.submitButton = submitButton;
    }

    @Override
    public void onClick(View v) {
        @SuppressWarnings("unchecked") Map<String, String> item = (Map<String, String>) outer.list.getItem(outer.position);
        Map<String, String> params = new HashMap<>();
        params.put("FDATE", item.get("FDATE"));
        params.put("CONTNO", item.get("HOLDNO"));
        String upLimit = upLimitInput.getText().toString();
        String downLimit = downLimitInput.getText().toString();
        // An empty field is sent as "0"; for example, a blank lower field with 12.5 in the upper
        // one gives UPRICE 12.5 and DPRICE 0.
        upLimit = TextUtils.isEmpty(upLimit) ? "0" : upLimit;
        downLimit = TextUtils.isEmpty(downLimit) ? "0" : downLimit;
        params.put("UPRICE", upLimit);
        params.put("DPRICE", downLimit);
        // The button is disabled before the task starts so a second tap cannot send the request
        // twice; the button is also handed to the task.
        submitButton.setEnabled(false);
        outer.list.new CancelOrderTask(submitButton).execute(params);
    }
}
