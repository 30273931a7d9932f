/*
 * Closes the input dialog of AtyPlaceOrder: it clears the activity's tvDialogSalePrice reference,
 * hides the soft keyboard using the input field's window token and dismisses the dialog.
 */
package com.quarilia.mit_atrade.trademarket.activity;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * 输入弹窗的关闭监听
 */
final class InputCloseListener implements View.OnClickListener {
    final AtyPlaceOrder order;
    final EditText input;
    final Dialog dialog;
    InputCloseListener(AtyPlaceOrder order, EditText input, Dialog dialog) {
        this.order = order;
        this.input = input;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        order.tvDialogSalePrice = null;
        InputMethodManager imm = (InputMethodManager) order.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The token comes from the EditText, so the keyboard that was opened for that field is the
        // one hidden.
        imm.hideSoftInputFromWindow(input.getWindowToken(),0);
        dialog.dismiss();
    }
}
