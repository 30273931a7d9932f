/*
 * Sends the first subscription once the background service is bound;
 * BackServiceConnection.onServiceConnected queues it after storing the proxy and resetting K-line
 * state. It reads socketClient through the connection's activity when it runs, so after an earlier
 * disconnect it only logs. Page 0 requests time-and-deals. Other pages request first-page K-lines
 * after clearing pageListMap, and skip the request when klinePage is not 1.
 */
package com.quarilia.mit_atrade.trademarket.activity;

import android.os.RemoteException;

import com.quarilia.mit_atrade.ATradeApp;
import com.quarilia.mit_atrade.commons.base.log.AppLog;

final class ServiceConnectedSubscribeTask implements Runnable {
	final BackServiceConnection connection;

	ServiceConnectedSubscribeTask(BackServiceConnection connection) {
		this.connection = connection;
	}

	@Override
	public void run() {
		try {
			if (connection.activity.socketClient != null) {
				switch (ATradeApp.patternRegistry.getPage()) {
				case 0:
					connection.activity.socketClient
							.sendMessage("getTimesDealsDetails"
									+ ATradeApp.cacheMapM.get(ATradeApp.patternRegistry
											.getSelectedCode()));
					break;

				default:
					if (AtyPlaceOrder.klinePage == 1) {
						AppLog.logError(
								AtyPlaceOrder.logTag,
								"534请求订阅K线数据——品种："
										+ ATradeApp.cacheMapM.get(ATradeApp.patternRegistry
												.getSelectedCode())
										+ ",周期类型："
										+ ATradeApp.patternRegistry.getTag()
										+ ",页码："
										+ AtyPlaceOrder.klinePage);
						ATradeApp.pageListMap.clear();
						// Tags E, F and G pick the day request, others the minute request; the
						// payload is code, tag and page joined by commas.
						if ("E".equals(ATradeApp.patternRegistry
								.getTag())
								|| "F".equals(ATradeApp.patternRegistry.getTag())
								|| "G".equals(ATradeApp.patternRegistry.getTag())) {
							connection.activity.socketClient
									.sendMessage("getKLinesDayDetailsDetails"
											+ ATradeApp.cacheMapM.get(ATradeApp.patternRegistry
													.getSelectedCode())
											+ ","
											+ ATradeApp.patternRegistry.getTag()
											+ "," + AtyPlaceOrder.klinePage);
						} else {
							connection.activity.socketClient
									.sendMessage("getKLinesMinuteDetailsDetails"
											+ ATradeApp.cacheMapM.get(ATradeApp.patternRegistry
													.getSelectedCode())
											+ ","
											+ ATradeApp.patternRegistry.getTag()
											+ "," + AtyPlaceOrder.klinePage);
						}
					} else {
						AppLog.logInfo(AtyPlaceOrder.logTag, "k线不在第一页时，停止刷新=========>"
								+ AtyPlaceOrder.klinePage);
					}
					break;
				}
			} else {
				AppLog.logInfo(AtyPlaceOrder.logTag, "iBackService is null .");
			}
		} catch (RemoteException e1) {
			AppLog.logInfo(AtyPlaceOrder.logTag, "2、行情订阅品种异常========>");
			e1.printStackTrace();
		}
	}
}
