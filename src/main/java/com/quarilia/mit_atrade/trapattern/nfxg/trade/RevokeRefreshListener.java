package com.quarilia.mit_atrade.trapattern.nfxg.trade;

import android.widget.ListView;

import com.quarilia.mit_atrade.third.pulltorefresh.PullToRefreshBase;

/**
 * a() reloads the full order list; b() does nothing, since only start-side refresh is enabled.
 */
final class RevokeRefreshListener implements PullToRefreshBase.c<ListView> {
	
	final RevokeFragment fragment;
	
	RevokeRefreshListener(RevokeFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void a() {
		// 刷新或重置
		fragment.requestData();
	}

	@Override
	public void b() {
		
	}

}
