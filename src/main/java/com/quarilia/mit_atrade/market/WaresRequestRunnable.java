/*
 * Runs on a background thread after the service binds and sends the getAllWaresMarket command over
 * the AIDL interface; a RemoteException is logged and printed, not retried.
 */
package com.quarilia.mit_atrade.market;

import android.os.RemoteException;

import com.quarilia.mit_atrade.commons.base.log.AppLog;

final class WaresRequestRunnable implements Runnable {
	private final ConnectedRunnable parent;

	WaresRequestRunnable(ConnectedRunnable connectedRunnable) {
		parent = connectedRunnable;
	}

	@Override
	public final void run() {
		try {
			parent.connection.market.socketService.sendMessage("getAllWaresMarket");
		} catch (RemoteException e) {
			AppLog.logInfo(AtyMarket.TAG4, "2、价格波动订阅品种异常========>");
			e.printStackTrace();
		}
	}
}
