package com.quarilia.mit_atrade.trapattern.nfxg.trade;

import com.quarilia.mit_atrade.third.pulltorefresh.PullToRefreshBase;

/**
 * a() restarts from page 1, and b() requests the next page to append.
 */
final class QueryRefreshListener implements PullToRefreshBase.c {
	
	final QueryResultFragment fragment;
	
	QueryRefreshListener(QueryResultFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void a() {
		fragment.page = 1;
		fragment.requestData();	
	}

	@Override
	public void b() {
		fragment.page++;
		fragment.requestData();
	}

}
