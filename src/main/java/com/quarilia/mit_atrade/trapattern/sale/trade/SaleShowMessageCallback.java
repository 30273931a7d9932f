/*
 * Implements ResponseHandler.MessageCallback by opening a dialog with the message text on the
 * owning fragment's activity. The what argument is ignored.
 */
package com.quarilia.mit_atrade.trapattern.sale.trade;

import com.quarilia.mit_atrade.commons.util.ResponseHandler;

final class SaleShowMessageCallback implements ResponseHandler.MessageCallback {

    final SaleFragmentSale owner;

    SaleShowMessageCallback(SaleFragmentSale owner) {
        this.owner = owner;
    }

    @Override
    public final void handle(int what, String obj) {
        owner.showDialog(this.owner.getActivity(), obj);
    }
}
