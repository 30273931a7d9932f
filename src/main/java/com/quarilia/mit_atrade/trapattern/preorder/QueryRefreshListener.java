package com.quarilia.mit_atrade.trapattern.preorder;

import com.quarilia.mit_atrade.third.pulltorefresh.PullToRefreshBase;

/**
 * 监听下拉刷新和上拉加载更多
 */
final class QueryRefreshListener implements PullToRefreshBase.c {
    final RevokeQueryFragment fragment;

    QueryRefreshListener(RevokeQueryFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * a() restarts at page 1. b() requests the next page, e.g. 2 after 1, even if the previous
     * load was skipped.
     */
    @Override
    public final void a() {
        this.fragment.pageNo = 0;
        this.fragment.loadPage(++this.fragment.pageNo);
    }

    @Override
    public final void b() {
        this.fragment.loadPage(++this.fragment.pageNo);
    }
}
