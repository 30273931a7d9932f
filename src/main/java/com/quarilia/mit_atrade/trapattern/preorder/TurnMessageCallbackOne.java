/*
 * Shows the response text s through turn.myDialog, passing the activity itself as the first
 * argument; the code i is ignored.
 */
package com.quarilia.mit_atrade.trapattern.preorder;

import com.quarilia.mit_atrade.commons.util.ResponseHandler;

class TurnMessageCallbackOne implements ResponseHandler.MessageCallback {
    final XhbpAtyZhaipaiTurn turn;

    TurnMessageCallbackOne(XhbpAtyZhaipaiTurn xhbpAtyZhaipaiTurn) {
        turn = xhbpAtyZhaipaiTurn;
    }

    public void handle(int i, String s) {
        turn.myDialog(turn, s);
    }
}
