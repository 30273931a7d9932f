/*
 * Cancel handler for the order dialog of AtyPlaceOrder. It clears the activity's tvDialogBuyPrice
 * reference, hides the soft keyboard, then closes the dialog.
 */
package com.quarilia.mit_atrade.trademarket.activity;

import android.app.Dialog;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

// 取消订单按钮
final class CancelOrderClickListener implements View.OnClickListener {
    final AtyPlaceOrder placeOrder;
    final EditText priceInput;
    final Dialog orderDialog;

    CancelOrderClickListener(AtyPlaceOrder placeOrder, EditText priceInput, Dialog orderDialog) {
        this.placeOrder = placeOrder;
        this.priceInput = priceInput;
        this.orderDialog = orderDialog;
    }

    @Override
    public final void onClick(View v) {
        placeOrder.tvDialogBuyPrice = null;
        // "input_method" is the value of Context.INPUT_METHOD_SERVICE; flag 0 hides the keyboard
        // without extra conditions.
        InputMethodManager imm = (InputMethodManager) placeOrder.getSystemService("input_method");
        imm.hideSoftInputFromWindow(priceInput.getWindowToken(), 0);
        orderDialog.dismiss();
    }
}
