/*
 * Quit icon of the shared price-limit dialog; it closes the dialog held by the adapter, which
 * stays cached for the next open.
 */
package com.quarilia.mit_atrade.trademarket.adapter;

import android.view.View;

final class DismissPriceLimitDialogClickListener implements View.OnClickListener {
    final PriceLimitDialogClickListener outer;

    DismissPriceLimitDialogClickListener(PriceLimitDialogClickListener outer) {
        this.outer = outer;
    }

    @Override
    public void onClick(View v) {
        outer.list.priceLimitDialog.dismiss();
    }
}
