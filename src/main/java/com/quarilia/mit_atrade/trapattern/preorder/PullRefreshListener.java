package com.quarilia.mit_atrade.trapattern.preorder;

import com.quarilia.mit_atrade.third.pulltorefresh.PullToRefreshBase;

/**
 * 下拉刷新监听事件
 */
final class PullRefreshListener implements PullToRefreshBase.OnRefreshListener2 {
    final PreOrdersFragment fragment;

    PullRefreshListener(PreOrdersFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Re-queries positions through tradeHelper2. The other callback, onPullUpToRefresh(), has no action here.
     */
    @Override
    public final void onPullDownToRefresh() {
        this.fragment.tradeHelper2.queryPositionXhbp();
    }

    @Override
    public final void onPullUpToRefresh() {
    }
}
