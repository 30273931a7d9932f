/*
 * Maps the history list's pull gestures onto the fragment's paging. A pull-down resets to page 1
 * and replaces the rows, and a pull-up asks for the next page and appends it.
 */
package com.quarilia.mit_atrade.trapattern.tzp.trade;

import android.widget.ListView;

import com.quarilia.mit_atrade.third.pulltorefresh.PullToRefreshBase;

final class HisDealRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {
    final HisDealFragment fragment;
    HisDealRefreshListener(final HisDealFragment fragment) {
        this.fragment = fragment;
    }
    @Override
    public final void onPullDownToRefresh() {
        // 刷新
        this.fragment.loadingMore = false;
        this.fragment.page = 1;
        this.fragment.query();
    }
    @Override
    public final void onPullUpToRefresh() {
        // 加载更多,取下一页数据
        this.fragment.loadingMore = true;
        // If that page comes back empty, the task lowers page again.
        this.fragment.page++;
        this.fragment.query();
    }
}
