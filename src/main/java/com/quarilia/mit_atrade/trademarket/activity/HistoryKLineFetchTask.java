/*
 * Requests one older page of K-line history for the selected code, built from patternRegistry,
 * cacheMapM and AtyPlaceOrder.klinePage. KLineScrollListener has already incremented klinePage
 * before it queues this task. Setting historyLoading afterwards stops the listener from queuing
 * another page while this one is pending.
 */
package com.quarilia.mit_atrade.trademarket.activity;

import android.os.RemoteException;

import com.quarilia.mit_atrade.ATradeApp;
import com.quarilia.mit_atrade.commons.base.log.AppLog;

/**
 * Runs on OrderBookFactory.executor and sends the history page request for the current code and period.
 */
final class HistoryKLineFetchTask implements Runnable {
	final KLineScrollListener scrollListener;

	HistoryKLineFetchTask(KLineScrollListener scrollListener) {
		this.scrollListener = scrollListener;
	}

	@Override
	public void run() {
		try {
			if (scrollListener.order.socketClient != null) {
				// Tags E, F and G use the day request, which adds lastKlineDate as a fourth field.
				// Any other tag sends the minute-history request with three fields: code, tag and
				// page.
				if ("E".equals(ATradeApp.patternRegistry.getTag())
						|| "F".equals(ATradeApp.patternRegistry.getTag())
						|| "G".equals(ATradeApp.patternRegistry.getTag())) {
					scrollListener.order.socketClient
							.sendMessage("getKLinesDayDetailsDetails"
									+ ATradeApp.cacheMapM.get(ATradeApp.patternRegistry.getSelectedCode())
									+ "," + ATradeApp.patternRegistry.getTag() + ","
									+ AtyPlaceOrder.klinePage + ","
									+ scrollListener.order.lastKlineDate);
				} else {
					scrollListener.order.socketClient
							.sendMessage("getHistoryKLinesMinuteDetailsDetails"
									+ ATradeApp.cacheMapM.get(ATradeApp.patternRegistry.getSelectedCode())
									+ "," + ATradeApp.patternRegistry.getTag() + ","
									+ AtyPlaceOrder.klinePage);
				}
				scrollListener.order.historyLoading = true;
			} else {
				AppLog.logError(AtyPlaceOrder.logTag, "iBackService is null .");
			}
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}
}
