/*
 * Positive button of the shortfall dialog: it closes the dialog and shows a toast with the amount
 * to pay, formatted by NumberUtil.
 */
package com.quarilia.mit_atrade.trademarket.adapter;

import android.content.DialogInterface;

import com.quarilia.mit_atrade.commons.util.number.NumberUtil;
import com.quarilia.mit_atrade.commons.util.toast.ToastUtil;

final class InsufficientBalanceClickListener implements DialogInterface.OnClickListener {
    final ApplyDeliveryClickListener outer;
    /**
     * The full amount due as computed by the delivery listener, not the gap between that amount
     * and the balance.
     */
    final double balanceNeeded;

    InsufficientBalanceClickListener(ApplyDeliveryClickListener outer, double balanceNeeded) {
        this.outer = outer;
        this.balanceNeeded = balanceNeeded;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        ToastUtil.showToast(outer.list.context, "货款不足，请补足货款"
                + NumberUtil.formatTrimmedAmount(balanceNeeded + "", 1) + " 元！");
    }
}
