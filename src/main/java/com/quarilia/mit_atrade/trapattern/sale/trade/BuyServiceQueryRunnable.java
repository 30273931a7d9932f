/*
 * Sends the getAllWaresMarket request through the fragment's service proxy on a worker thread. A
 * RemoteException is logged and printed rather than thrown, so the thread simply ends.
 */
package com.quarilia.mit_atrade.trapattern.sale.trade;

import android.os.RemoteException;

import com.quarilia.mit_atrade.commons.base.log.AppLog;

final class BuyServiceQueryRunnable implements Runnable {
	final BuyServiceConnection connection;

	BuyServiceQueryRunnable(BuyServiceConnection connection) {
		this.connection = connection;
	}

	@Override
	public final void run() {
		try {
			connection.buyFragment.socketHelper
					.sendMessage("getAllWaresMarket");
		} catch (RemoteException e) {
			AppLog.logInfo(SaleFragmentBuy.TAG, "2、行情订阅品种异常========>");
			e.printStackTrace();
		}
	}
}
