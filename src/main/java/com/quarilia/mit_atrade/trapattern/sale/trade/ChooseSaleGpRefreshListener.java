package com.quarilia.mit_atrade.trapattern.sale.trade;

import com.quarilia.mit_atrade.third.pulltorefresh.PullToRefreshBase;

/**
 * Both refresh callbacks are empty, so pulling this list starts no load.
 */
final class ChooseSaleGpRefreshListener implements PullToRefreshBase.c {

	final AtyChooseSaleGp activity;

	ChooseSaleGpRefreshListener(final AtyChooseSaleGp activity) {
		this.activity = activity;
	}

	@Override
	public final void a() {
	}

	@Override
	public final void b() {
	}
}
