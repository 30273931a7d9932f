/*
 * Pull-to-refresh handler for the home fragment. A refresh reloads everything and then fetches a
 * news page, and load-more fetches the page after the current one.
 */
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
        // refreshAll resets pageNumber, so the pre-increment asks for page 1 again.
        this.homeFragment.loadNews(++this.homeFragment.pageNumber);
    }

    @Override
    public final void onLoadMore() {
        // pageNumber is increased before the call, so with pageNumber at 2 the request is for page
        // 3.
        this.homeFragment.loadNews(++this.homeFragment.pageNumber);
    }
}
