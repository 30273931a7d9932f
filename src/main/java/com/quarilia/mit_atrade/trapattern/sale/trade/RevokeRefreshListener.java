/*
 * Drives paging for SaleRevokeQueryFragment. A pull-down sets the page back to 1 and a pull-up
 * asks for the next page; both pass that number to loadPage, which steps it back when there is no
 * network.
 */
package com.quarilia.mit_atrade.trapattern.sale.trade;

import com.quarilia.mit_atrade.third.pulltorefresh.PullToRefreshBase;

final class RevokeRefreshListener implements PullToRefreshBase.OnRefreshListener {

	final SaleRevokeQueryFragment fragment;

	RevokeRefreshListener(SaleRevokeQueryFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onPullDownToRefresh() {
		fragment.pageIndex = 0;
		fragment.pageIndex = fragment.pageIndex + 1;
		fragment.loadPage(fragment.pageIndex);
	}

	@Override
	public final void onPullUpToRefresh() {
		fragment.pageIndex = fragment.pageIndex + 1;
		fragment.loadPage(fragment.pageIndex);
	}
}
