/*
 * Pull-to-refresh callbacks for OrderQueryFragment that advance its pageIndex before calling
 * loadPage. Pull-down resets it to 0 and then requests 1, and pull-up requests pageIndex + 1.
 */
package com.quarilia.mit_atrade.trapattern.sale.trade;

import com.quarilia.mit_atrade.third.pulltorefresh.PullToRefreshBase;

final class OrderRefreshListener implements PullToRefreshBase.OnRefreshListener2 {
	final OrderQueryFragment owner;
	
	OrderRefreshListener(final OrderQueryFragment fragment)
    {
		this.owner = fragment;
    }
	
	@Override
	public final void onPullDownToRefresh() {
		this.owner.pageIndex = 0;
		this.owner.loadPage(++this.owner.pageIndex);
	}

	@Override
	public final void onPullUpToRefresh() {
		// The increment stays even if loadPage sends nothing. For example, from pageIndex 2 this
		// passes 3 and leaves pageIndex at 3.
		this.owner.loadPage(++this.owner.pageIndex);
	}

}
