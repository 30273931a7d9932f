package com.quarilia.mit_atrade.trapattern.otc.trade;

import android.os.Handler;
import android.os.Message;

/**
 * Handle Name: TradeMessageHandler
 * Handler Description: 消息处理类
 */
final class TradeMessageHandler extends Handler {

    final OtcOpenClosePositionFragment owner;

    TradeMessageHandler(OtcOpenClosePositionFragment owner) {
        this.owner = owner;
    }

    /**
     * Every message is passed unchanged to the owning fragment's handleTradeMessage.
     */
    @Override
    public final void handleMessage(Message msg) {
        owner.handleTradeMessage(msg);
    }

}
