package com.quarilia.mit_atrade.notice.adapter;

import com.quarilia.mit_atrade.third.pulltorefresh.PullToRefreshBase;

/**
 * 公告列表下拉刷新、上拉加载
 */
final class AnnounceRefreshListener implements PullToRefreshBase.c {

	final AtyAnnounce announce;

	AnnounceRefreshListener(AtyAnnounce announce) {
		this.announce = announce;
	}

	/**
	 * Refresh restarts from page 1.
	 */
	@Override
	public final void a() {
		// 刷新
		announce.pageIndex = 0;
		announce.loadPage(++announce.pageIndex);
	}

	/**
	 * Requests the page after pageIndex.
	 */
	@Override
	public final void b() {
		announce.loadPage(++announce.pageIndex);
	}

}
