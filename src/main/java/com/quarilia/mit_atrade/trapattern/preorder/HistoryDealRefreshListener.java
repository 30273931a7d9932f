package com.quarilia.mit_atrade.trapattern.preorder;

import com.quarilia.mit_atrade.third.pulltorefresh.PullToRefreshBase;

/**
 * Pull callbacks for the history list: onPullDownToRefresh() restarts from page 1, onPullUpToRefresh() asks for the following page.
 */
final class HistoryDealRefreshListener implements PullToRefreshBase.OnRefreshListener2 {
	final HistoryDealFragment host;
	
	HistoryDealRefreshListener(HistoryDealFragment fragment){
		this.host = fragment;
	}

	@Override
	public void onPullDownToRefresh() {
		host.pageNo = 0;
		host.loadPage(++host.pageNo);
	}

	@Override
	public void onPullUpToRefresh() {
		// From page 1 this requests page 2, from page 2 page 3, and so on.
		host.loadPage(++host.pageNo);
	}
}
