package com.quarilia.mit_atrade.trapattern.preorder;

import com.quarilia.mit_atrade.commons.util.ResponseHandler;

class BuyToastCallbackFour implements ResponseHandler.MessageCallback {
    final XhbpFragmentBuy buy;

    BuyToastCallbackFour(XhbpFragmentBuy xhbpFragmentBuy) {
        buy = xhbpFragmentBuy;
    }

    public void handle(int i, String s) {
        // Shows the message in a dialog on the host activity, whatever code arrives.
        buy.showDialog(buy.getActivity(), s);
    }
}
