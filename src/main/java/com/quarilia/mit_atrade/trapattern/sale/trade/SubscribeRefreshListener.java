package com.quarilia.mit_atrade.trapattern.sale.trade;

import com.quarilia.mit_atrade.third.pulltorefresh.PullToRefreshBase;

/**
 * Both pulls reload the whole subscription list; the query has no paging.
 */
final class SubscribeRefreshListener implements PullToRefreshBase.OnRefreshListener2 {
	final SubscribeQueryFragment owner;

	SubscribeRefreshListener(final SubscribeQueryFragment fragment) {
		this.owner = fragment;
	}

	@Override
	public final void onPullDownToRefresh() {
		this.owner.querySubscribeList();
	}

	@Override
	public final void onPullUpToRefresh() {
		this.owner.querySubscribeList();
	}

}
