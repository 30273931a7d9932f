/*
 * Recomputes the margin and commission labels each time the quantity text changes. A lone "0" is
 * cleared first, and an empty field shows "0" in both labels. Otherwise the count is multiplied by
 * per-unit values read from contractDetailMap. When the flag is "A" the map value is a fixed
 * amount per unit; any other flag applies it as a percentage of the price shown in
 * atyPlaceOrder.tvNewPrice.
 */
package com.quarilia.mit_atrade.trademarket.activity;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;

import com.quarilia.mit_atrade.commons.util.number.NumberUtil;

import java.util.Map;

/**
 * "数量"EditText输入框的内容变化事件监听器
 */
final class AmountWatcher implements TextWatcher {
    final AtyPlaceOrder atyPlaceOrder;
    final EditText etCount;
    final TextView tvMargin;
    final TextView tvCommission;
    final Map contractDetailMap;

    AmountWatcher(AtyPlaceOrder atyPlaceOrder, EditText etCount, TextView tvMargin, TextView tvCommission, Map contractDetailMap) {
        this.atyPlaceOrder = atyPlaceOrder;
        this.etCount = etCount;
        this.tvMargin = tvMargin;
        this.tvCommission = tvCommission;
        this.contractDetailMap = contractDetailMap;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        String tmp = s.toString();
        // Clearing here fires afterTextChanged again with empty text, so both the nested call and
        // this one fall into the empty branch.
        if (s.toString().length() == 1 && tmp.equals("0")) {
            s.clear();
        }


        if (TextUtils.isEmpty(etCount.getText().toString())) {
            tvMargin.setText("0");
            tvCommission.setText("0");
        } else {
            int num = Integer.valueOf(etCount.getText().toString());
            if (num < 0) num = 0;
            double margin = 0.0d;
            // A null map leaves margin at 0.0 instead of reading any key.
            if (null != contractDetailMap && "A".equals(contractDetailMap.get("BAILFLAG"))) {
                margin = NumberUtil.parseDouble(NumberUtil.formatTrimmedAmount(((String) contractDetailMap.get("SBAIL")), 2)) * num;
            } else if (null != contractDetailMap) {
                // Example: SBAIL 10, price 50 and count 3 give 10 × 50 / 100 × 3 = 15.
                margin = NumberUtil.parseDouble(((String) contractDetailMap.get("SBAIL"))) * NumberUtil.parseDouble(atyPlaceOrder.tvNewPrice.getText().toString()) / 100 * num;
            }
            tvMargin.setText(NumberUtil.formatTrimmedAmount((margin + ""), 2) + "元");

            double commission = 0.0d;
            if (null != contractDetailMap && "A".equals(contractDetailMap.get("COMMFLAG"))) {
                // Fixed fee example: BBCOMM 0.2 plus SACOMM 0.3 is 0.5 per unit, so a count of 4
                // gives 2.0. The percentage branch below, with price 50, gives 0.5 × 50 / 100 × 4
                // = 1.0.
                commission = (NumberUtil.parseDouble(((String) contractDetailMap.get("BBCOMM"))) + NumberUtil.parseDouble(((String) contractDetailMap.get("SACOMM")))) * num;
            } else if (null != contractDetailMap) {
                commission = (NumberUtil.parseDouble(((String) contractDetailMap.get("BBCOMM"))) + NumberUtil.parseDouble(((String) contractDetailMap.get("SACOMM")))) * NumberUtil.parseDouble(atyPlaceOrder.tvNewPrice.getText().toString()) / 100 * num;
            }
            tvCommission.setText(NumberUtil.formatTrimmedAmount((commission + ""), 2) + "元");
        }
    }
}
