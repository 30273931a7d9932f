/*
 * Answers a ResponseHandler message by showing its text in a dialog on the owning fragment's
 * activity. The message code is not used.
 */
package com.quarilia.mit_atrade.trapattern.sale.trade;

import com.quarilia.mit_atrade.commons.util.ResponseHandler;

final class SaleShowAlertCallback implements ResponseHandler.MessageCallback {

    final SaleFragmentSale owner;

    SaleShowAlertCallback(SaleFragmentSale owner) {
        this.owner = owner;
    }

    @Override
    public final void handle(int what, String obj) {
        owner.showDialog(this.owner.getActivity(), obj);
    }
}
