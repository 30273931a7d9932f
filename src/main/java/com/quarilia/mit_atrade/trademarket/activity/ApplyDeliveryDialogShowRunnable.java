/*
 * Shows the loadingDialog of AtyApplyForDelivery when run, skipping show() if the dialog is
 * already visible.
 */
package com.quarilia.mit_atrade.trademarket.activity;

final class ApplyDeliveryDialogShowRunnable implements Runnable {
    final AtyApplyForDelivery delivery;

    ApplyDeliveryDialogShowRunnable(AtyApplyForDelivery delivery) {
        this.delivery = delivery;
    }

    @Override
    public final void run() {
        if (!delivery.loadingDialog.isShowing())
            delivery.loadingDialog.show();
    }
}
