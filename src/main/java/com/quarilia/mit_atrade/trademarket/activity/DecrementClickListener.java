/*
 * Lowers the order quantity by one when the minus control is tapped, never going below 0. An empty
 * field becomes "0" and both labels are reset to "0". The new count is written back into etCount,
 * which fires any TextWatcher attached to that field.
 */
package com.quarilia.mit_atrade.trademarket.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

/**
 * 委托数量减号点击事件监听器
 */
final class DecrementClickListener implements View.OnClickListener {
    final AtyPlaceOrder atyPlaceOrder;
    final EditText etCount;
    final TextView tvMargin;
    final TextView tvCommission;

    DecrementClickListener(AtyPlaceOrder atyPlaceOrder, EditText etCount, TextView tvMargin, TextView tvCommission) {
        this.atyPlaceOrder = atyPlaceOrder;
        this.etCount = etCount;
        this.tvMargin = tvMargin;
        this.tvCommission = tvCommission;
    }

    @Override
    public void onClick(View v) {
        int num;
        if (TextUtils.isEmpty(etCount.getText().toString())) {
            num = 0;
            tvMargin.setText("0");
            tvCommission.setText("0");
        } else {
            num = Integer.valueOf(etCount.getText().toString());
            num -= 1;
            // Also catches a negative typed value, so "-3" becomes 0.
            if (num < 0) num = 0;
        }
        etCount.setText(String.valueOf(num));
    }
}
