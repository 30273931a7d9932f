/*
 * Asks the background service of the loader's activity for the next page of minute K-line history
 * for the selected instrument, using the page index held statically on AtyTimesharingKLine. The
 * index is raised before any check and lowered again on each path that decides not to send. If the
 * send throws a RemoteException, the index stays raised.
 */
package com.quarilia.mit_atrade.market.activity;

import android.os.RemoteException;

import com.quarilia.mit_atrade.ATradeApp;
import com.quarilia.mit_atrade.commons.base.log.AppLog;

/**
 * 加载更多k线数据
 */
final class LoadNextPageTask implements Runnable {
	final AtyTimesharingKLine.KLineLoader loader;

	LoadNextPageTask(AtyTimesharingKLine.KLineLoader loader) {
		this.loader = loader;
	}

	public final void run() {
		try {
			if (this.loader.activity.iBackService != null) {
				// 页索引加1
				AtyTimesharingKLine.pageIndex++;
				// 判断是否超出最大品种交易索引
				if (ATradeApp.pageCountMap.containsKey(ATradeApp.cacheMapM
						.get(ATradeApp.patternRegistry.getSelectedCode())) == true) {
					// The limit is the stored page count for the instrument's mapped code plus 2.
					// A stored count of 10 gives maxIndex 12.0, so page 12 is still requested and
					// page 13 is refused.
					float maxIndex = Float
							.valueOf(ATradeApp.pageCountMap
									.get(ATradeApp.cacheMapM.get(ATradeApp.patternRegistry
											.getSelectedCode()))) + 2;
					if (AtyTimesharingKLine.pageIndex > maxIndex) { // 超过最大分页
						AppLog.logDebug(AtyTimesharingKLine.TAG, "当前请求页码"
								+ AtyTimesharingKLine.pageIndex + "超出品种交易日索引"
								+ maxIndex);
						AtyTimesharingKLine.pageIndex--;
					} else {
						// Tags E, F and G never page forward here; RefreshDetailsTask serves them
						// through the day K-line command.
						if ("E".equals(ATradeApp.patternRegistry.getTag())
								|| "F".equals(ATradeApp.patternRegistry.getTag())
								|| "G".equals(ATradeApp.patternRegistry.getTag())) {
							// E、F、G 类型不加载下一页，恢复页索引
							AtyTimesharingKLine.pageIndex--;
						} else {
							// 推送历史K线详细数据
							this.loader.activity.iBackService
									.sendMessage("getHistoryKLinesMinuteDetailsDetails"
											+ ATradeApp.cacheMapM
													.get(ATradeApp.patternRegistry.getSelectedCode())
											+ ","
											+ ATradeApp.patternRegistry.getTag()
											+ ","
											+ AtyTimesharingKLine.pageIndex);
						}
					}
				} else {
					AtyTimesharingKLine.pageIndex--;
				}
			} else {
				AppLog.logError(AtyTimesharingKLine.TAG,
						"iBackService is null .");
			}
		} catch (RemoteException e) { // 发送数据包异常信息
			e.printStackTrace();
		}
	}
}
