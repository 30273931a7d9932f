/*
 * Checks the payment form when the submit button is clicked and, only if every check passes, shows
 * the payment confirmation dialog. A password is required only when fragment.hasPwd is set. Any
 * password containing a space is rejected. The amount must be non-empty, numeric, above zero and
 * pass NumberUtil.isValidAmount. Each failed check shows its own toast and stops there.
 */
package com.quarilia.mit_atrade.funds;

import android.view.View;

import com.quarilia.mit_atrade.commons.util.number.NumberUtil;
import com.quarilia.mit_atrade.kjds.n01.R;

final class PaySubmitListener implements android.view.View.OnClickListener {
    final FundsPayFragment fragment;

    PaySubmitListener(FundsPayFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        int id = view.getId();
        // Clicks from any other view id are ignored.
        if (id == R.id.trade_funds_pay_btn_submit) {
            String pwd = fragment.pwdEdit.getText().toString();
            String amount = fragment.amountEdit.getText().toString();

            byte pwdIsEmptyFlag = 0;
            // An empty password is acceptable when hasPwd is false.
            if (fragment.hasPwd && "".equals(pwd)) {
                pwdIsEmptyFlag = 1;
            }
            if (pwdIsEmptyFlag == 1) {
                fragment.showToast("\u8BF7\u8F93\u5165\u5BC6\u7801\u4FE1\u606F");
            } else {
                byte pwdHasSpaceFlag = 0;
                // The space check runs whether or not a password is required, so a space in a
                // non-required password still blocks payment.
                if(pwd.indexOf(" ") != -1) {
                    pwdHasSpaceFlag = 1;
                }
                if (pwdHasSpaceFlag != 0) {
                    fragment.showToast("\u8BF7\u4E0D\u8981\u5728\u5BC6\u7801\u4E2D\u5305\u542B\u7A7A\u683C");
                } else if (!"".equals(amount) && NumberUtil.isNumeric(amount) && !(Double.valueOf(amount) <= 0.0)) {
                    // A positive numeric amount can still be refused by isValidAmount, which has
                    // its own toast.
                    if (!NumberUtil.isValidAmount(amount)) {
                        fragment.showToast("\u8D44\u91D1\u683C\u5F0F\u4E0D\u6B63\u786E\uff0C\u6700\u591A\u6709\u4E24\u4F4D\u5C0F\u6570");
                    } else {
                        fragment.showPayConfirmDialog(amount);
                    }
                } else {
                    fragment.showToast("\u8BF7\u8F93\u5165\u6B63\u786E\u91D1\u989D");
                }
            }
        }
    }
}
