/*
 * Receives a message from ResponseHandler and shows it in a dialog on the owning fragment's
 * activity. The key argument is ignored, so every message is shown the same way.
 */
package com.quarilia.mit_atrade.trapattern.otc.trade;

import com.quarilia.mit_atrade.commons.util.ResponseHandler;

/**
 *	Handle Name: TradeErrorCallback
 *	Handler Description: 以对话框显示返回消息
 */
final class TradeErrorCallback implements ResponseHandler.MessageCallback {

    final OtcOpenClosePositionFragment owner;

    TradeErrorCallback(OtcOpenClosePositionFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void handle(int key, String message) {
        owner.showDialog(owner.getActivity(), message);
    }

}
