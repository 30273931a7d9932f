/*
 * Plus button of the order quantity field: adds one to the entered quantity and writes the result
 * back into quantityInput.
 */
package com.quarilia.mit_atrade.trademarket.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

// 交易下单 - 加号监听
final class QuantityIncrementListener implements View.OnClickListener {
    final AtyPlaceOrder placeOrder;
    final EditText quantityInput;
    final TextView priceView;
    final TextView amountView;

    QuantityIncrementListener(AtyPlaceOrder placeOrder, EditText quantityInput, TextView priceView,
                              TextView amountView) {
        this.placeOrder = placeOrder;
        this.quantityInput = quantityInput;
        this.priceView = priceView;
        this.amountView = amountView;
    }

    @Override
    public final void onClick(View v) {
        String qtyStr = quantityInput.getText().toString();
        int qty;

        // Empty input starts at 1 and resets the price and amount views to "0".
        if (TextUtils.isEmpty(qtyStr)) {
            qty = 1;
            priceView.setText("0");
            amountView.setText("0");
        } else {
            qty = Integer.valueOf(qtyStr) + 1;
            // Clamps negative results to 0. "-5" becomes -4 and then 0, and Integer.MAX_VALUE + 1
            // wraps to a negative number and also becomes 0.
            if (qty < 0)
                qty = 0;
        }

        quantityInput.setText(String.valueOf(qty));
    }
}
