/*
 * Maps the announcement list's pull gestures onto AtyAnnounce's shared pageIndex: pulling down
 * restarts at page 1, and pulling up asks for the next page.
 */
package com.quarilia.mit_atrade.notice.adapter;

import com.quarilia.mit_atrade.third.pulltorefresh.PullToRefreshBase;

/**
 * 公告列表下拉刷新、上拉加载
 */
final class AnnounceRefreshListener implements PullToRefreshBase.OnRefreshListener2 {

	final AtyAnnounce announce;

	AnnounceRefreshListener(AtyAnnounce announce) {
		this.announce = announce;
	}

	@Override
	public final void onPullDownToRefresh() {
		// 刷新
		announce.pageIndex = 0;
		announce.loadPage(++announce.pageIndex);
	}

	@Override
	public final void onPullUpToRefresh() {
		// The index is advanced before the request. loadPage rolls it back if a load is already
		// running, and a failed or empty page decrements it again.
		announce.loadPage(++announce.pageIndex);
	}

}
