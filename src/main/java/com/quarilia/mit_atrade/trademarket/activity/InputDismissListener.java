/*
 * Hides the soft keyboard whenever the dialog it is attached to is dismissed, whatever caused the
 * dismissal, using the input field's window token.
 */
package com.quarilia.mit_atrade.trademarket.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * 弹窗消失时隐藏软键盘
 **/
final class InputDismissListener implements DialogInterface.OnDismissListener {
    final AtyPlaceOrder order;
    final EditText input;

    InputDismissListener(AtyPlaceOrder order, EditText input) {
        this.order = order;
        this.input = input;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        InputMethodManager imm = (InputMethodManager) order.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Flags 0 hide the keyboard without any condition on how it was shown.
        imm.hideSoftInputFromWindow(input.getWindowToken(),0);
    }
}
