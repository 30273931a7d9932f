/*
 * Quit icon of the shared purchase dialog; it closes the dialog held by the adapter, which is
 * reused on the next open.
 */
package com.quarilia.mit_atrade.trademarket.adapter;

import android.view.View;

final class DismissDeliveryDialogClickListener implements View.OnClickListener {
    final ApplyDeliveryClickListener outer;

    DismissDeliveryDialogClickListener(ApplyDeliveryClickListener outer) {
        this.outer = outer;
    }

    @Override
    public void onClick(View v) {
        outer.list.purchaseDialog.dismiss();
    }
}
