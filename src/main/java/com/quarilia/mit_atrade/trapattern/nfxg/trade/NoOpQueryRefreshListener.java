/*
 * Refresh listener whose pull-down and pull-up callbacks both do nothing; QueryResultFragment
 * installs it before it picks the listener for its mode.
 */
package com.quarilia.mit_atrade.trapattern.nfxg.trade;

import com.quarilia.mit_atrade.third.pulltorefresh.PullToRefreshBase;

final class NoOpQueryRefreshListener implements PullToRefreshBase.OnRefreshListener2 {
	
	final QueryResultFragment fragment;
	
	NoOpQueryRefreshListener(QueryResultFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onPullDownToRefresh() {
		
	}

	@Override
	public void onPullUpToRefresh() {
		
	}

}
