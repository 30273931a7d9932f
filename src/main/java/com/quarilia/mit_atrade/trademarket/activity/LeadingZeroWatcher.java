/*
 * Keeps a two-character entry from starting with zero by deleting its second character, so "05"
 * becomes "0".
 */
package com.quarilia.mit_atrade.trademarket.activity;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * 两位输入以0开头时删除第二位字符
 */
final class LeadingZeroWatcher implements TextWatcher {
    final AtyPlaceOrder atyPlaceOrder;

    LeadingZeroWatcher(AtyPlaceOrder atyPlaceOrder) {
        this.atyPlaceOrder = atyPlaceOrder;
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

        if (s.toString().length() == 2 && tmp.startsWith("0")) {
            // The edit re-enters afterTextChanged with one character, which matches no case, so it
            // does not loop.
            s.replace(1, 2, "");
        }
    }
}
