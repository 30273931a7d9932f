package com.quarilia.mit_atrade.trapattern.sale.trade;

import com.quarilia.mit_atrade.third.pulltorefresh.PullToRefreshBase;

/**
 * Both pulls reload the whole ware list; the query has no paging.
 */
final class WareSubscribeRefreshListener implements PullToRefreshBase.OnRefreshListener2 {
    final SaleWareSubscribeFragment owner;

    WareSubscribeRefreshListener(final SaleWareSubscribeFragment fragment) {
        this.owner = fragment;
    }

    @Override
    public final void onPullDownToRefresh() {
        this.owner.queryWareList();
    }

    @Override
    public final void onPullUpToRefresh() {
        this.owner.queryWareList();
    }
}
