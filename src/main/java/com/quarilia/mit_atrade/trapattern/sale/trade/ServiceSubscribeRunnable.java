/*
 * Sends the "getAllWaresMarket" request over the bound socket service. It runs on the worker
 * thread started by SaleServiceConnection. A RemoteException is logged and printed, not rethrown,
 * so the thread simply ends.
 */
package com.quarilia.mit_atrade.trapattern.sale.trade;

import android.os.RemoteException;

import com.quarilia.mit_atrade.commons.base.log.AppLog;

final class ServiceSubscribeRunnable implements Runnable {
	final SaleServiceConnection connection;

	ServiceSubscribeRunnable(SaleServiceConnection connection) {
		this.connection = connection;
	}

	@Override
	public final void run() {
		try {
			connection.owner.socketHelper.sendMessage("getAllWaresMarket");
		} catch (RemoteException e) {
			AppLog.logInfo(SaleFragmentSale.logTag14, "2、行情订阅品种异常========>");
			e.printStackTrace();
		}
	}
}
