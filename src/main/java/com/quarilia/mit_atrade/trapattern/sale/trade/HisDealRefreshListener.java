package com.quarilia.mit_atrade.trapattern.sale.trade;

import com.quarilia.mit_atrade.third.pulltorefresh.PullToRefreshBase;

/**
 * Paging callbacks for HisDealFragment; loadPage moves owner.pageIndex once it sends the request.
 */
final class HisDealRefreshListener implements PullToRefreshBase.OnRefreshListener2 {
    final HisDealFragment owner;
    
	HisDealRefreshListener(final HisDealFragment fragment)
    {
    	this.owner = fragment;
    }
    
	@Override
	public final void onPullDownToRefresh() {
		// Restart at page 1 so the result replaces the list.
		owner.loadPage(1);
	}

	@Override
	public final void onPullUpToRefresh() {
		// Next page; HisDealFragment steps the index back if that page comes back empty.
		owner.loadPage(owner.pageIndex + 1);
	}

}
