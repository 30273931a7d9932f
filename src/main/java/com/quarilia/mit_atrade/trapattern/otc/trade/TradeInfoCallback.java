/*
 * Takes a message passed by ResponseHandler and displays it through the owner's showDialog on its
 * activity, without reading the key value.
 */
package com.quarilia.mit_atrade.trapattern.otc.trade;

import com.quarilia.mit_atrade.commons.util.ResponseHandler;

/**
 *	Handle Name: TradeInfoCallback
 *	Handler Description: 以对话框显示返回消息
 */
final class TradeInfoCallback implements ResponseHandler.MessageCallback {

    final OtcOpenClosePositionFragment owner;

    TradeInfoCallback(OtcOpenClosePositionFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void handle(int key, String message) {
        owner.showDialog(owner.getActivity(), message);
    }

}
