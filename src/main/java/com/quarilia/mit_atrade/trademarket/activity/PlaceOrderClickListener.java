/*
 * Submit handler of the buy dialog in AtyPlaceOrder. It checks the price and quantity text, locks
 * the submit button, shows the loading dialog and hides the keyboard. It then builds the request
 * map and hands it to OrderRequestRunnable. The button stays disabled until OrderResultRunnable
 * re-enables it after the response.
 */
package com.quarilia.mit_atrade.trademarket.activity;

import android.app.Dialog;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ToggleButton;

import com.quarilia.mit_atrade.ATradeApp;
import com.quarilia.mit_atrade.market.activity.OrderBookFactory;

import java.util.HashMap;
import java.util.Map;

// 提交订单按钮
final class PlaceOrderClickListener implements View.OnClickListener {
    final AtyPlaceOrder placeOrder;
    final EditText quantityInput;
    final Button submitButton;
    final ToggleButton ticketToggle;
    final Dialog orderDialog;

    PlaceOrderClickListener(AtyPlaceOrder placeOrder, EditText quantityInput, Button submitButton,
                            ToggleButton ticketToggle, Dialog orderDialog) {
        this.placeOrder = placeOrder;
        this.quantityInput = quantityInput;
        this.submitButton = submitButton;
        this.ticketToggle = ticketToggle;
        this.orderDialog = orderDialog;
    }

    @Override
    public final void onClick(View v) {
        String price = placeOrder.tvDialogBuyPrice.getText().toString();
        String qty = quantityInput.getText().toString();
        // An empty price returns silently with no toast, while an empty quantity is reported to
        // the user.
        if (TextUtils.isEmpty(price))
            return;

        if (TextUtils.isEmpty(qty)) {
            placeOrder.showToast("请输入采购数量");
            return;
        }

        // Disabling the button before the request is queued stops a second tap from sending a
        // duplicate order while one is in flight.
        submitButton.setEnabled(false);
        if (!placeOrder.loadingDialog.isShowing())
            placeOrder.loadingDialog.show();

        InputMethodManager imm = (InputMethodManager) placeOrder.getSystemService("input_method");
        imm.hideSoftInputFromWindow(quantityInput.getWindowToken(), 0);

        // Fixed fields mark a buy ("BS" is "B"). WAREID is the selected code, PRICE and NUM are
        // the raw text, and TICKET is "Y" only when ticketToggle is checked.
        Map<String, Object> actionRequest = new HashMap<String, Object>();
        actionRequest.put("TYPE", "A");
        actionRequest.put("FLAG", "0");
        actionRequest.put("BS", "B");
        actionRequest.put("WAREID", ATradeApp.patternRegistry.getSelectedCode());
        actionRequest.put("PRICE", price);
        actionRequest.put("NUM", qty);
        actionRequest.put("TICKET", ticketToggle.isChecked() ? "Y" : "N");

        // The request runs on OrderBookFactory.executor, off the main thread.
        OrderBookFactory.executor.execute(new OrderRequestRunnable(this, actionRequest));
    }
}
