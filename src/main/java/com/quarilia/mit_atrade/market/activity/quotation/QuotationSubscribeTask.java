/*
 * Asks the bound background service to push market data for every ware, and does nothing while no
 * service is connected.
 */
package com.quarilia.mit_atrade.market.activity.quotation;

import android.os.RemoteException;

import com.quarilia.mit_atrade.commons.base.log.AppLog;
import com.quarilia.mit_atrade.commons.socket.service.IBackService;

/**
 * 订阅全部品种的行情推送
 */
final class QuotationSubscribeTask implements Runnable {
	final SocketServiceConnection connection;

	QuotationSubscribeTask(SocketServiceConnection connection) {
		this.connection = connection;
	}

	@Override
	public final void run() {
		IBackService service = connection.quotation.socketService;
		// socketService is null until the connection is made and again after it drops, so the call
		// is skipped then.
		if (service == null) {
			return;
		}
		try {
			// A failing remote call is logged and printed but not rethrown, so the worker thread
			// ends quietly.
			service.sendMessage("getAllWaresMarket");
		} catch (RemoteException e) {
			AppLog.logInfo(AtyQuotationBase.logTag, "2、订阅行情推送异常========>");
			e.printStackTrace();
		}
	}
}
