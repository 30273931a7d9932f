/*
 * Records the first visible row of the panel's list on every scroll. SlidePanelTouchListener reads
 * that value before it shows the header.
 */
package com.quarilia.mit_atrade.trapattern.tzp.trade;

import android.widget.AbsListView;

import com.quarilia.mit_atrade.commons.base.log.AppLog;

final class ListScrollListener implements AbsListView.OnScrollListener {
	final TzpPanelFragment owner;

	ListScrollListener(TzpPanelFragment panelFragment) {
		owner = panelFragment;
	}

	@Override
	public final void onScrollStateChanged(AbsListView view,
			int scrollState) {
	}

	@Override
	public final void onScroll(AbsListView view,
			int firstVisibleItem, int visibleItemCount,
			int totalItemCount) {
		AppLog.logError("TAG", "firstVisibleItem" + firstVisibleItem);
		// Showing the header needs this to be 0, meaning the list is at its top.
		owner.firstVisibleItem = firstVisibleItem;
	}
}
