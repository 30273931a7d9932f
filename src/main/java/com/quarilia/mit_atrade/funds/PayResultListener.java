/*
 * Payment-callback listener for FundsPayFragment. It turns the three recognised result codes into
 * a distinct toast each, and then unregisters the fragment's callback.
 */
package com.quarilia.mit_atrade.funds;

import com.lanvelix.cyberpay.assist.main.CyberPayListener;

final class PayResultListener
        implements CyberPayListener {
    final FundsPayFragment owner;

    @Override
    public final void onPayEnd(String resultCode) {
        // Codes other than "01", "02" and "03" show no toast, but still reach the unregister call
        // below.
        if ("01".equals(resultCode)) {
            owner.showToast("\u652F\u4ED8\u6210\u529F\uFF01");
        } else if ("02".equals(resultCode)) {
            owner.showToast("\u652F\u4ED8\u5931\u8D25\uFF01");
        } else if ("03".equals(resultCode)) {
            owner.showToast("\u53D6\u6D88\u4E86\u652F\u4ED8\uFF01");
        }
        // Runs for every result, so the fragment's callback stays unregistered until it is
        // registered again.
        owner.cyberPay.unregisterCallback(owner.cyberPayListener);
    }

    PayResultListener(FundsPayFragment fragment) {
        owner = fragment;
    }
}
