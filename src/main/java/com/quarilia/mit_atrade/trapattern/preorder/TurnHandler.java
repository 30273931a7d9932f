package com.quarilia.mit_atrade.trapattern.preorder;

import android.os.Handler;
import android.os.Message;

/**
 * Forwards every message to XhbpAtyZhaipaiTurn, so all reply handling lives in its handleTurnMessage.
 */
final class TurnHandler extends Handler{
	final XhbpAtyZhaipaiTurn host;
	
	TurnHandler(XhbpAtyZhaipaiTurn aty){
		this.host = aty;
	}
	
	@Override
	public void handleMessage(Message msg)
	{
		XhbpAtyZhaipaiTurn.handleTurnMessage(host, msg);
	}
}
