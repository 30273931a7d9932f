/*
 * Shows the response text s in a dialog through the sale fragment's showDialog, with its activity;
 * the code i is ignored.
 */
package com.quarilia.mit_atrade.trapattern.preorder;

import com.quarilia.mit_atrade.commons.util.ResponseHandler;

class SaleDialogCallbackThree implements ResponseHandler.MessageCallback {
    final XhbpFragmentSale sale;

    SaleDialogCallbackThree(XhbpFragmentSale sale) {
        this.sale = sale;
    }

    public void handle(int i, String s) {
        sale.showDialog(sale.getActivity(), s);
    }
}
