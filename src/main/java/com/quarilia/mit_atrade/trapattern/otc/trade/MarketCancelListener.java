/*
 * Cancel handler for the market-price confirmation dialog: turns the owner's order button back on
 * so it can be tapped again, then closes the dialog.
 */
package com.quarilia.mit_atrade.trapattern.otc.trade;

import android.content.DialogInterface;

/**
 * 市价取消事件监听类
 */
final class MarketCancelListener implements DialogInterface.OnClickListener {

    final OtcAtyTransMarketCP owner;

    MarketCancelListener(OtcAtyTransMarketCP owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        owner.btnOrder.setEnabled(true);

        dialog.dismiss();
    }

}
