/*
 * Shows the response text s in a dialog through the buy fragment's showDialog, with the fragment's
 * activity; the int code i is ignored.
 */
package com.quarilia.mit_atrade.trapattern.preorder;

import com.quarilia.mit_atrade.commons.util.ResponseHandler;

class BuyDialogCallbackThree implements ResponseHandler.MessageCallback {
    final XhbpFragmentBuy buy;

    BuyDialogCallbackThree(XhbpFragmentBuy xhbpFragmentBuy) {
        buy = xhbpFragmentBuy;
    }

    public void handle(int i, String s) {
        buy.showDialog(buy.getActivity(), s);
    }
}
