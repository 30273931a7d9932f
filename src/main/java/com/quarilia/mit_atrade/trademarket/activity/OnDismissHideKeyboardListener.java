/*
 * Hides the soft keyboard opened for priceInput whenever the dialog this is attached to is
 * dismissed, however that happens. It uses the price field's window token to find the keyboard.
 */
package com.quarilia.mit_atrade.trademarket.activity;

import android.content.DialogInterface;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

final class OnDismissHideKeyboardListener implements DialogInterface.OnDismissListener {
    final AtyPlaceOrder placeOrder;
    final EditText priceInput;

    OnDismissHideKeyboardListener(AtyPlaceOrder placeOrder, EditText priceInput) {
        this.placeOrder = placeOrder;
        this.priceInput = priceInput;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        // "input_method" is Context.INPUT_METHOD_SERVICE; flag 0 hides the keyboard without extra
        // conditions.
        InputMethodManager imm = (InputMethodManager) placeOrder.getSystemService("input_method");
        imm.hideSoftInputFromWindow(priceInput.getWindowToken(), 0);
    }
}
