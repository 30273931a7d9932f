/*
 * Handler that ignores the contents of each message and, for every message it receives, makes the
 * activity reload its wares through loadWares.
 */
package com.quarilia.mit_atrade.trapattern.otc.trade;

import android.os.Handler;
import android.os.Message;

final class ChooseGpHandler extends Handler
{
	final AtyChooseOtcGp activity;
	ChooseGpHandler(AtyChooseOtcGp activity)
	{
		this.activity = activity;
	}
	@Override
	public void handleMessage(Message msg)
	{
		activity.loadWares();
	}
	
}
