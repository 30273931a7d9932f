/*
 * Re-sends the market subscription for the selected code through activity.socketClient. Page 0 of
 * patternRegistry asks for the time-and-deals feed. Any other page asks for K-lines, but only
 * while klinePage is 1, so a chart scrolled into older pages is left as it is. KLineTabRefreshTask
 * and ServiceConnectedSubscribeTask repeat the same body.
 */
package com.quarilia.mit_atrade.trademarket.activity;

import android.os.RemoteException;

import com.quarilia.mit_atrade.ATradeApp;
import com.quarilia.mit_atrade.commons.base.log.AppLog;

final class KLineResubscribeTask implements Runnable {
	final AtyPlaceOrder activity;

	KLineResubscribeTask(AtyPlaceOrder activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		try {
			if (activity.socketClient != null) {
				switch (ATradeApp.patternRegistry.getPage()) {
				case 0:
					activity.socketClient
							.sendMessage("getTimesDealsDetails"
									+ ATradeApp.cacheMapM.get(ATradeApp.patternRegistry
											.getSelectedCode()));
					break;

				default:
					if (AtyPlaceOrder.klinePage == 1) {
						AppLog.logError(
								AtyPlaceOrder.logTag,
								"1872请求订阅K线数据——品种："
										+ ATradeApp.cacheMapM.get(ATradeApp.patternRegistry
												.getSelectedCode())
										+ ",周期类型："
										+ ATradeApp.patternRegistry.getTag()
										+ ",页码："
										+ AtyPlaceOrder.klinePage);
						// Cached page lists are cleared only on this first-page path; a later page
						// keeps them.
						ATradeApp.pageListMap.clear();
						// Tags E, F and G get the day request and all others the minute request.
						// Each joins code, tag and page with commas, e.g. code X with tag E on
						// page 1 gives getKLinesDayDetailsDetailsX,E,1.
						if ("E".equals(ATradeApp.patternRegistry
								.getTag())
								|| "F".equals(ATradeApp.patternRegistry.getTag())
								|| "G".equals(ATradeApp.patternRegistry.getTag())) {
							activity.socketClient
									.sendMessage("getKLinesDayDetailsDetails"
											+ ATradeApp.cacheMapM.get(ATradeApp.patternRegistry
													.getSelectedCode())
											+ ","
											+ ATradeApp.patternRegistry.getTag()
											+ "," + AtyPlaceOrder.klinePage);
						} else {
							activity.socketClient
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
				AppLog.logInfo(AtyPlaceOrder.logTag, "1732订阅服务没初始化==="
						+ activity.socketClient);
			}
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}
}
