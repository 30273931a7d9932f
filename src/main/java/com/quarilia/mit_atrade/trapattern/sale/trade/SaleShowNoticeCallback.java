/*
 * Turns a ResponseHandler message into a dialog showing its text on the owner fragment's activity.
 * The message code is not read.
 */
package com.quarilia.mit_atrade.trapattern.sale.trade;

import com.quarilia.mit_atrade.commons.util.ResponseHandler;

final class SaleShowNoticeCallback implements ResponseHandler.MessageCallback {

    final SaleFragmentSale owner;

    SaleShowNoticeCallback(SaleFragmentSale owner) {
        this.owner = owner;
    }

    @Override
    public final void handle(int what, String obj) {
        owner.showDialog(this.owner.getActivity(), obj);
    }
}
