/*
 * Sends the subscription for the tab just picked in KLineTabSelectListener, which has already
 * stored the tab's page and tag in patternRegistry and reset the K-line state. Page 0 requests
 * time-and-deals for the selected code. Other pages request K-lines only while
 * AtyPlaceOrder.klinePage is 1, clearing pageListMap first, and otherwise only log.
 */
package com.quarilia.mit_atrade.trademarket.activity;

import android.os.RemoteException;

import com.quarilia.mit_atrade.ATradeApp;
import com.quarilia.mit_atrade.commons.base.log.AppLog;

final class KLineTabRefreshTask implements Runnable {
	final KLineTabSelectListener tabListener;

	KLineTabRefreshTask(KLineTabSelectListener tabListener) {
		this.tabListener = tabListener;
	}

	@Override
	public void run() {
		try {
			if (tabListener.activity.socketClient != null) {
				switch (ATradeApp.patternRegistry.getPage()) {
				case 0:
					tabListener.activity.socketClient
							.sendMessage("getTimesDealsDetails"
									+ ATradeApp.cacheMapM.get(ATradeApp.patternRegistry
											.getSelectedCode()));
					break;

				default:
					if (AtyPlaceOrder.klinePage == 1) {
						AppLog.logError(
								AtyPlaceOrder.logTag,
								"1425请求订阅K线数据——品种："
										+ ATradeApp.cacheMapM.get(ATradeApp.patternRegistry
												.getSelectedCode())
										+ ",周期类型："
										+ ATradeApp.patternRegistry.getTag()
										+ ",页码："
										+ AtyPlaceOrder.klinePage);
						ATradeApp.pageListMap.clear();
						// Day request for tags E, F and G, minute request otherwise. Both send
						// code, tag and page separated by commas and, unlike the history request,
						// no date field.
						if ("E".equals(ATradeApp.patternRegistry
								.getTag())
								|| "F".equals(ATradeApp.patternRegistry.getTag())
								|| "G".equals(ATradeApp.patternRegistry.getTag())) {
							tabListener.activity.socketClient
									.sendMessage("getKLinesDayDetailsDetails"
											+ ATradeApp.cacheMapM.get(ATradeApp.patternRegistry
													.getSelectedCode())
											+ ","
											+ ATradeApp.patternRegistry.getTag()
											+ "," + AtyPlaceOrder.klinePage);
						} else {
							tabListener.activity.socketClient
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
				// Without a bound service the tab change sends nothing and only logs.
				AppLog.logError(AtyPlaceOrder.logTag, "iBackService is null");
			}
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}
}
