/*
 * Turns the list's pull-up gesture into a request for the next page. Pull-down does nothing, since
 * FinancialQueryFragment allows pulling from the end only.
 */
package com.quarilia.mit_atrade.trapattern.nfxg.trade.financial;

import com.quarilia.mit_atrade.third.pulltorefresh.PullToRefreshBase;

/**
 * 上拉时查询下一页
  */
final class QueryRefreshListener implements PullToRefreshBase.OnRefreshListener2 {

	final FinancialQueryFragment fragment;
	QueryRefreshListener(FinancialQueryFragment fragment) {
		super();
		this.fragment = fragment;
	}
	
	@Override
	public final void onPullDownToRefresh() {	}

	@Override
	public final void onPullUpToRefresh() {
		// Increments before requesting, so after page 1 the first pull asks for page 2, which
		// QueryHandler appends.
		fragment.pageNo += 1;
		fragment.tradeRequester.queryTradePage(fragment.pageNo);
	}
}
