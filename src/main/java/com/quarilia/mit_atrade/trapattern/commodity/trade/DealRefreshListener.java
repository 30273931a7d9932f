package com.quarilia.mit_atrade.trapattern.commodity.trade;

import com.quarilia.mit_atrade.third.pulltorefresh.PullToRefreshBase;

/**
 * onPullDownToRefresh() asks for the account again, and the reply lands in DealFragment's handler. onPullUpToRefresh() does nothing.
 */
final class DealRefreshListener implements PullToRefreshBase.OnRefreshListener2 {

    final DealFragment fragment;

    DealRefreshListener(DealFragment dealFragment) {
        this.fragment = dealFragment;
    }

    @Override
    public final void onPullDownToRefresh() {
        this.fragment.presenter.queryAccount();
    }

    @Override
    public final void onPullUpToRefresh() {
    }
}
