/*
 * Shows the text of a ResponseHandler message in a dialog on the owner fragment's activity. The
 * what code plays no part.
 */
package com.quarilia.mit_atrade.trapattern.sale.trade;

import com.quarilia.mit_atrade.commons.util.ResponseHandler;

final class SaleShowDialogCallback implements ResponseHandler.MessageCallback {

    final SaleFragmentSale owner;

    SaleShowDialogCallback(SaleFragmentSale owner) {
        this.owner = owner;
    }

    @Override
    public final void handle(int what, String obj) {
        owner.showDialog(this.owner.getActivity(), obj);
    }
}
