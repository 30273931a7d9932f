/*
 * Closes the financial application dialog when cancel is pressed; onClick does not use the
 * ApplyForFragment passed in.
 */
package com.quarilia.mit_atrade.trapattern.nfxg.trade.financial;

import android.content.DialogInterface;

/**
 * 理财申请取消：关闭申请对话框
 */
final class ApplyCancelListener implements DialogInterface.OnClickListener {
    final ApplyForFragment owner;

    ApplyCancelListener(ApplyForFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
