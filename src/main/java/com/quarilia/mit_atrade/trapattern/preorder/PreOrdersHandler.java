/*
 * Passes every message on to PreOrdersFragment.handleMessage, so all reply handling stays in the
 * fragment.
 */
package com.quarilia.mit_atrade.trapattern.preorder;

import android.os.Handler;
import android.os.Message;

final class PreOrdersHandler extends Handler
{
	final PreOrdersFragment host;
	
	PreOrdersHandler(PreOrdersFragment fragment){
		this.host = fragment;
	}
	
	@Override
	public void handleMessage(Message msg)
	{
		host.handleMessage(msg);
	}
}
