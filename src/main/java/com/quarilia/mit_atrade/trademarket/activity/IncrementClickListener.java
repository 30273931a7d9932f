/*
 * Raises the order quantity by one when the plus control is tapped and writes it back into
 * etCount, which fires any TextWatcher on the field. An empty field starts at 1, and both labels
 * are reset to "0".
 */
package com.quarilia.mit_atrade.trademarket.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

/**
 * 委托数量加号点击事件监听器
 */
final class IncrementClickListener implements View.OnClickListener {
    final AtyPlaceOrder atyPlaceOrder;
    final EditText etCount;
    final TextView tvMargin;
    final TextView tvCommission;

    IncrementClickListener(AtyPlaceOrder atyPlaceOrder, EditText etCount, TextView tvMargin, TextView tvCommission) {
        this.atyPlaceOrder = atyPlaceOrder;
        this.etCount = etCount;
        this.tvMargin = tvMargin;
        this.tvCommission = tvCommission;
    }

    @Override
    public void onClick(View v) {
        int num;
        if (TextUtils.isEmpty(etCount.getText().toString())) {
            num = 1;
            tvMargin.setText("0");
            tvCommission.setText("0");
        } else {
            num = Integer.valueOf(etCount.getText().toString());
            num += 1;
            // Guards against wraparound: 2147483647 plus one overflows to a negative int, which is
            // clamped to 0.
            if (num < 0) num = 0;
        }
        etCount.setText(String.valueOf(num));
    }
}
