/*
 * Pull-to-refresh listener tied to an AtyChooseSaleGp activity; the list calls onPullDownToRefresh
 * and onPullUpToRefresh when the user pulls it down or up.
 */
package com.quarilia.mit_atrade.trapattern.sale.trade;

import com.quarilia.mit_atrade.third.pulltorefresh.PullToRefreshBase;

final class ChooseSaleGpRefreshListener implements PullToRefreshBase.OnRefreshListener2 {

	final AtyChooseSaleGp activity;

	ChooseSaleGpRefreshListener(final AtyChooseSaleGp activity) {
		this.activity = activity;
	}

	@Override
	public final void onPullDownToRefresh() {
	}

	@Override
	public final void onPullUpToRefresh() {
	}
}
