package com.quarilia.mit_atrade.trapattern.commodity.trade;

import com.quarilia.mit_atrade.third.pulltorefresh.PullToRefreshBase;

/**
 * 持仓刷新监听。
 *
 */
final class PositionRefreshListener implements PullToRefreshBase.c {

    final TradePreOrdersFragment fragment;

    PositionRefreshListener(TradePreOrdersFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * a() re-queries positions through the presenter; b() is left empty, so that callback does
     * nothing.
     */
    @Override
    public final void a() {
        fragment.presenter.queryPosition();
    }

    @Override
    public final void b() {

    }
}
