/*
 * Reacts to pull-to-refresh gestures on the owner's list: a pull down asks tradeManager to
 * re-query the account, and a pull up does nothing.
 */
package com.quarilia.mit_atrade.trapattern.preorder;

import com.quarilia.mit_atrade.third.pulltorefresh.PullToRefreshBase;

final class SaleRefreshListener
        implements PullToRefreshBase.OnRefreshListener2 {
    final TradeDealFragment owner;

    SaleRefreshListener(TradeDealFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onPullDownToRefresh() {
        this.owner.tradeManager.queryAccountXhbp();
    }

    @Override
    public final void onPullUpToRefresh() {
    }
}
