package com.quarilia.mit_atrade;

import com.quarilia.mit_atrade.third.pulltorefresh.PullToRefreshBase;

/** 刷新和加载 */
final class RefreshListener implements PullToRefreshBase.OnRefreshListener {
    final HomeFragment homeFragment;

    RefreshListener(HomeFragment homeFragment) {
        this.homeFragment = homeFragment;
    }

    @Override
    public final void onRefresh() {
        this.homeFragment.refreshAll();
        // pageNumber is incremented before the call, so refresh reloads everything and then asks
        // for the next page, as load-more does.
        this.homeFragment.loadNews(++this.homeFragment.pageNumber);
    }

    @Override
    public final void onLoadMore() {
        this.homeFragment.loadNews(++this.homeFragment.pageNumber);
    }
}
