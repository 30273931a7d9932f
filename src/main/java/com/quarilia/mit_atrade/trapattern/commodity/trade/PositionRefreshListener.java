package com.quarilia.mit_atrade.trapattern.commodity.trade;

import com.quarilia.mit_atrade.third.pulltorefresh.PullToRefreshBase;

/**
 * 持仓刷新监听。
 *
 */
final class PositionRefreshListener implements PullToRefreshBase.OnRefreshListener2 {

    final TradePreOrdersFragment fragment;

    PositionRefreshListener(TradePreOrdersFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * onPullDownToRefresh() re-queries positions through the presenter; onPullUpToRefresh() is left empty, so that callback does
     * nothing.
     */
    @Override
    public final void onPullDownToRefresh() {
        fragment.presenter.queryPosition();
    }

    @Override
    public final void onPullUpToRefresh() {

    }
}
