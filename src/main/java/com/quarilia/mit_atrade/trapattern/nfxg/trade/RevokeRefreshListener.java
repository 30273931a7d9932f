package com.quarilia.mit_atrade.trapattern.nfxg.trade;

import android.widget.ListView;

import com.quarilia.mit_atrade.third.pulltorefresh.PullToRefreshBase;

/**
 * onPullDownToRefresh() reloads the full order list; onPullUpToRefresh() does nothing, since only start-side refresh is enabled.
 */
final class RevokeRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {
	
	final RevokeFragment fragment;
	
	RevokeRefreshListener(RevokeFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onPullDownToRefresh() {
		// 刷新或重置
		fragment.requestData();
	}

	@Override
	public void onPullUpToRefresh() {
		
	}

}
