/*
 * Handles a tab pick: it shows the progress bar, hides the time-line layout and maps the position
 * to a tag through OrderBookFactory.codes. Then it stores tag and page in patternRegistry, resets
 * the K-line state and queues KLineTabRefreshTask to send the new subscription.
 */
package com.quarilia.mit_atrade.trademarket.activity;

import android.view.View;

import com.quarilia.mit_atrade.ATradeApp;
import com.quarilia.mit_atrade.commons.base.log.AppLog;
import com.quarilia.mit_atrade.commons.widget.WidgetSlidingTab;
import com.quarilia.mit_atrade.market.activity.OrderBookFactory;

final class KLineTabSelectListener implements WidgetSlidingTab.TabSelectListener {
	final AtyPlaceOrder activity;

	KLineTabSelectListener(AtyPlaceOrder activity) {
		this.activity = activity;
	}

	@Override
	public void onTabSelected(int position) {
		activity.progressBar.setVisibility(View.VISIBLE);
		activity.layoutTimeLine.setVisibility(View.GONE);
		// pageListMap is cleared only when the tag changes or none was set; picking the current
		// tag again keeps it.
		if (ATradeApp.patternRegistry.getTag() == null
				|| !OrderBookFactory.codes[position].equals(ATradeApp.patternRegistry
						.getTag())) {
			ATradeApp.pageListMap.clear();
			ATradeApp.patternRegistry
					.setTag(OrderBookFactory.codes[position]);
		} else {
			ATradeApp.patternRegistry
					.setTag(OrderBookFactory.codes[position]);
		}
		AppLog.logError(AtyPlaceOrder.logTag, OrderBookFactory.codes[position]
				+ "切换当前分时K线选项卡至："
				+ ATradeApp.patternRegistry.getTag());
		activity.klineMiCount = 0;
		ATradeApp.patternRegistry.setPage(position);
		activity.resetKLineState();
		OrderBookFactory.executor.execute(new KLineTabRefreshTask(this));
	}
}
