/*
 * Reacts to pans of the K-line chart by reading the visible x range and turning its first and last
 * keys into indexes. From these it decides whether to page in older data, mark a return to the
 * newest data, or just redraw. Paging state lives in static fields of AtyPlaceOrder, such as
 * klinePage, which the subscribe tasks also read. Older pages are fetched by HistoryKLineFetchTask
 * on OrderBookFactory.executor, and historyLoading and createTime limit repeated requests.
 */
package com.quarilia.mit_atrade.trademarket.activity;

import android.os.SystemClock;

import com.quarilia.mit_atrade.ATradeApp;
import com.quarilia.mit_atrade.commons.base.log.AppLog;
import com.quarilia.mit_atrade.commons.util.number.NumberUtil;
import com.quarilia.mit_atrade.third.achartengine.ChartConfig;
import com.quarilia.mit_atrade.third.achartengine.renderer.XYSeriesRenderer;
import com.quarilia.mit_atrade.market.activity.OrderBookFactory;

import java.util.SortedMap;

final class KLineScrollListener implements com.quarilia.mit_atrade.third.achartengine.tools.PanListener {
	final AtyPlaceOrder order;

	KLineScrollListener(AtyPlaceOrder order) {
		this.order = order;
	}

	// Called by the chart after its visible range changed; loads older or newer pages at the edges.
	@Override
	public void panApplied() {
		// Returns silently until the chart, renderer, dataset and a non-empty data list all exist,
		// since every later step reads them.
		if (order.chartKLine == null
				|| order.chartKLine.renderer == null
				|| order.chartKLine.mChart == null
				|| order.chartKLine.mChart.mDataset == null
				|| order.chartKLine.dataList == null
				|| order.chartKLine.dataList.size() <= 0) {
			return;
		}
		double xMin = order.chartKLine.renderer.getXAxisMin();
		double xMax = order.chartKLine.renderer.getXAxisMax();

		SortedMap<Double, Double> values = order.chartKLine.mChart.mDataset
				.getSeriesAt(0).getRange(xMin, xMax,
						order.chartKLine.renderer
								.getSeriesRendererAt(0)
								.isDisplayBoundingPoints());

		// Keys are x doubles whose string form is cut at the decimal point, e.g. 37.0 becomes 37.
		String strFirstKey = values.firstKey().toString();
		String strLastKey = values.lastKey().toString();
		int firstKey = NumberUtil.parseInteger(strFirstKey.substring(0,
				strFirstKey.indexOf(".")));
		int lastKey = NumberUtil.parseInteger(strLastKey.substring(0,
				strLastKey.indexOf(".")));
		int size = NumberUtil.parseInteger(AtyPlaceOrder.klineSize);
		int rowsPerPage = ChartConfig.pageSize;
		int rowsNum = AtyPlaceOrder.klinePage * rowsPerPage;
		// Pans within one second of createTime only re-enable both arrows and return, skipping any
		// load.
		if (Math.abs(SystemClock.elapsedRealtime() - order.createTime) < 1000) {
			AppLog.logInfo(AtyPlaceOrder.logTag, "操作时间间隔太短");
			order.ivPrevArrow.setEnabled(true);
			order.ivNextArrow.setEnabled(true);
			return;
		}
		// Counts the points right of the visible range, e.g. 300 rows with lastKey 280 gives 20.
		order.klineMiCount = order.chartKLine.dataList.size() - lastKey;
		AppLog.logError(AtyPlaceOrder.logTag, "开始位置:" + firstKey
				+ ";结束位置:" + lastKey + order.chartKLine.dataList.get(lastKey - 1).get("HQTIME") + ";总数:" + order.chartKLine.dataList.size() + ";miCount:"
				+ order.klineMiCount);
		// An older page is wanted when the first visible index is at most 5 and mOldY is below
		// oldY, or a move has mOldX below oldX.
		if (firstKey <= 5 && (order.chartKLine.mOldY < order.chartKLine.oldY
				|| (order.chartKLine.isMove && order.chartKLine.mOldX < order.chartKLine.oldX))) {
			if (!order.historyLoading) {
				AppLog.logDebug(
						AtyPlaceOrder.logTag,
						"######firstkey:" + firstKey + ";lastkey:" + lastKey
								+ ";mOldFirst:" + AtyPlaceOrder.klineScrollX + ";mOldLast:"
								+ AtyPlaceOrder.klineScrollY + ";rowsNum:" + rowsNum
								+ ";size:" + size + ";mKlinePage:" + AtyPlaceOrder.klinePage
								+ ";mChartView.mOldY:"
								+ order.chartKLine.mOldY + ";mChartView.oldY:"
								+ order.chartKLine.oldY
								+ ";mChartView.isMove:"
								+ order.chartKLine.isMove
								+ ";mChartView.mOldX:"
								+ order.chartKLine.mOldX + ";mChartView.oldX:"
								+ order.chartKLine.oldX
								+ ";mChartView.mMapList.size():"
								+ order.chartKLine.dataList.size());

				AtyPlaceOrder.klineFirstLoad = true;
				AtyPlaceOrder.klineScrollX = firstKey;
				AtyPlaceOrder.klinePage++;
				AtyPlaceOrder.klineFirstLoad = true;
				order.showToast("正在加载更早的数据");
				AppLog.logError(AtyPlaceOrder.logTag, "向左移动游标（加载更早的数据），加载第"
						+ AtyPlaceOrder.klinePage + "页数据");
				// The page limit is this code's pageCountMap value plus 2, e.g. a stored 3 allows
				// pages up to 5. Past the limit klinePage is rolled back and nothing is sent, and
				// a code with no entry sends nothing.
				if (ATradeApp.pageCountMap.containsKey(ATradeApp.cacheMapM.get(ATradeApp.patternRegistry
						.getSelectedCode()))) {
					float icount = Float.valueOf(ATradeApp.pageCountMap.get(ATradeApp.cacheMapM
							.get(ATradeApp.patternRegistry.getSelectedCode())));
					icount = icount + 2;
					AppLog.logError(AtyPlaceOrder.logTag,
							"向左移动游标（加载更早的数据），查询：" + icount);
					if (AtyPlaceOrder.klinePage <= icount) {
						AppLog.logError(AtyPlaceOrder.logTag, "记录当前滑动位置："
								+ order.klineMiCount);
						OrderBookFactory.executor.execute(new HistoryKLineFetchTask(this));
					} else {
						AtyPlaceOrder.klinePage--;
						order.showToast("没有更早的数据啦");
					}
				}
				order.createTime = SystemClock.elapsedRealtime();
			}
			order.refreshKLine();
		} else if (AtyPlaceOrder.klinePage > 0 && (order.chartKLine.dataList.size() - lastKey) < 2 && (order.chartKLine.dataList.size() - lastKey) >= 0
				&& (order.chartKLine.mOldY > order.chartKLine.oldY || (order.chartKLine.isMove && order.chartKLine.mOldX > order.chartKLine.oldX))) {
			// Reached when at most one point lies beyond lastKey and the touch moved the other
			// way. Only local state changes and a redraw follow, with no request.
			AtyPlaceOrder.klineScrollY = lastKey;
			AtyPlaceOrder.klineFirstLoad = false;
			order.showToast("加载最新数据");
			AppLog.logDebug(AtyPlaceOrder.logTag, "向右移动游标（加载最新数据），加载第" + AtyPlaceOrder.klinePage
					+ "页数据");
			order.refreshKLine();
			order.createTime = SystemClock.elapsedRealtime();
		} else {
			// Any other pan just redraws.
			order.refreshKLine();
		}
	}
}
