/*
 * Negative button of the delivery dialog; it only dismisses the dialog and leaves the order
 * untouched.
 */
package com.quarilia.mit_atrade.trademarket.adapter;

import android.content.DialogInterface;

final class CancelDialogClickListener implements DialogInterface.OnClickListener {
    final ApplyDeliveryClickListener outer;

    CancelDialogClickListener(ApplyDeliveryClickListener outer) {
        this.outer = outer;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
