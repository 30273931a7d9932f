package com.quarilia.mit_atrade.trapattern.otc.trade;

import android.os.Handler;
import android.os.Message;

/**
 * 定向消息处理类
 */
final class SpecialMessageHandler extends Handler {

	final OtcAtyTransSpecialCP owner;

	SpecialMessageHandler(OtcAtyTransSpecialCP owner) {
		this.owner = owner;
	}

	/**
	 * Every message is passed unchanged to the owner's handleTradeMessage.
	 */
	@Override
	public final void handleMessage(Message msg) {
		owner.handleTradeMessage(msg);
	}

};
