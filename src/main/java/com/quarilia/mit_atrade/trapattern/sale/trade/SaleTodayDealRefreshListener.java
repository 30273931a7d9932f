/*
 * Pull listener for SaleTodayDealFragment: pulling down resets pageIndex to 0 and loads page 1,
 * pulling up advances pageIndex and loads that page, e.g. from 2 to 3.
 */
package com.quarilia.mit_atrade.trapattern.sale.trade;

import com.quarilia.mit_atrade.third.pulltorefresh.PullToRefreshBase;

final class SaleTodayDealRefreshListener implements PullToRefreshBase.OnRefreshListener2 {

	final SaleTodayDealFragment fragment;

	SaleTodayDealRefreshListener(final SaleTodayDealFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onPullDownToRefresh() {
		this.fragment.pageIndex = 0;
		this.fragment.loadDealPage(++this.fragment.pageIndex);
	}

	@Override
	public final void onPullUpToRefresh() {
		this.fragment.loadDealPage(++this.fragment.pageIndex);
	}
}
