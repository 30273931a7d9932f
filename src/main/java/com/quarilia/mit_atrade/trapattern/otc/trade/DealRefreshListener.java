/*
 * Turns pull gestures on the deal list into paging on the owning fragment. Pulling down resets to
 * page 1 and replaces the list. Pulling up advances one page and appends to it.
 */
package com.quarilia.mit_atrade.trapattern.otc.trade;

import android.widget.ListView;

import com.quarilia.mit_atrade.third.pulltorefresh.PullToRefreshBase;

/**
 *	Handle Name: DealRefreshListener
 *	Handler Description: 查询列表下拉与上拉刷新监听
 */
final class DealRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {

	/**
	 * The fragment whose package-private page and loadingMore fields are changed here before
	 * loadDeals reads them; if a pulled-up page returns no rows, the fragment steps page back.
	 */
	final OtcDealFragment owner;

	DealRefreshListener(OtcDealFragment owner) {
		this.owner = owner;
	}

	// 刷新
    @Override
    public final void onPullDownToRefresh() {
		// 刷新时非"加载更多"状态
		owner.loadingMore = false;

		// 刷新时默认为第一页
		owner.page = 1;

		// 加载数据
		owner.loadDeals();
    }

	// 加载更多
	@Override
    public final void onPullUpToRefresh() {
		// "加载更多"状态
		owner.loadingMore = true;

		// 当前展示的Page页加一
		owner.page += 1;

		// 加载数据
		owner.loadDeals();
    }

}
