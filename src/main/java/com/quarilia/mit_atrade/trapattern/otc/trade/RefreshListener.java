/*
 * Turns the revoke list's pull gestures into queries: pulling down reloads from the first page,
 * and pulling up fetches the next page to append.
 */
package com.quarilia.mit_atrade.trapattern.otc.trade;

import android.widget.ListView;

import com.quarilia.mit_atrade.third.pulltorefresh.PullToRefreshBase;

/**
 * 实现refreshListView的事件回调函数
 * 1.下拉刷新：页数重置为1，重新加载数据
 * 2.上拉事件：加载下一页数据
 */
final class RefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView>
{

	final OtcRevokeFragment owner;

	RefreshListener(OtcRevokeFragment otcRevokeFragment)
	{
		this.owner = otcRevokeFragment;
	}

	@Override
	public final void onPullDownToRefresh()
	{
		// Clearing loadingMore makes QueryTask replace orderList instead of appending to it.
		owner.loadingMore = false;
		owner.page = 1;
		owner.loadOrders();
	}

	@Override
	public final void onPullUpToRefresh()
	{
		// The page is advanced before the query; QueryTask steps it back if this page comes back
		// empty.
		owner.loadingMore = true;
		owner.page += 1;
		owner.loadOrders();
	}

}
