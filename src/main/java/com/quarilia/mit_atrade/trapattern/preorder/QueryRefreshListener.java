package com.quarilia.mit_atrade.trapattern.preorder;

import com.quarilia.mit_atrade.third.pulltorefresh.PullToRefreshBase;

/**
 * 监听下拉刷新和上拉加载更多
 */
final class QueryRefreshListener implements PullToRefreshBase.OnRefreshListener2 {
    final RevokeQueryFragment fragment;

    QueryRefreshListener(RevokeQueryFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * onPullDownToRefresh() restarts at page 1. onPullUpToRefresh() requests the next page, e.g. 2 after 1, even if the previous
     * load was skipped.
     */
    @Override
    public final void onPullDownToRefresh() {
        this.fragment.pageNo = 0;
        this.fragment.loadPage(++this.fragment.pageNo);
    }

    @Override
    public final void onPullUpToRefresh() {
        this.fragment.loadPage(++this.fragment.pageNo);
    }
}
