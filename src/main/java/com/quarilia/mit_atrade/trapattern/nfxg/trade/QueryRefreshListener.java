package com.quarilia.mit_atrade.trapattern.nfxg.trade;

import com.quarilia.mit_atrade.third.pulltorefresh.PullToRefreshBase;

/**
 * onPullDownToRefresh() restarts from page 1, and onPullUpToRefresh() requests the next page to append.
 */
final class QueryRefreshListener implements PullToRefreshBase.OnRefreshListener2 {
	
	final QueryResultFragment fragment;
	
	QueryRefreshListener(QueryResultFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onPullDownToRefresh() {
		fragment.requestData(1);
	}

	@Override
	public void onPullUpToRefresh() {
		fragment.requestData(fragment.page + 1);
	}

}
