/*
 * Negative-button handler of showSubscribeDialog: selectedWare and subscribeNum keep their values
 * and no token task starts, so a later tap simply opens a new dialog.
 */
package com.quarilia.mit_atrade.trapattern.sale.trade;

import android.content.DialogInterface;

/**
 * Only dismisses the dialog; nothing is sent.
 */
final class WareSubscribeCancelListener implements DialogInterface.OnClickListener {
    final SaleWareSubscribeFragment fragment;

    WareSubscribeCancelListener(SaleWareSubscribeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
