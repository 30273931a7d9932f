package com.quarilia.mit_atrade.trapattern.commodity.trade;

import com.quarilia.mit_atrade.third.pulltorefresh.PullToRefreshBase;

/**
 * a() asks for the account again, and the reply lands in DealFragment's handler. b() does nothing.
 */
final class DealRefreshListener implements PullToRefreshBase.c {

    final DealFragment fragment;

    DealRefreshListener(DealFragment dealFragment) {
        this.fragment = dealFragment;
    }

    @Override
    public final void a() {
        this.fragment.presenter.queryAccount();
    }

    @Override
    public final void b() {
    }
}
