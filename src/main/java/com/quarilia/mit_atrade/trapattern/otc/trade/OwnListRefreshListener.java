/*
 * Maps the detail list's pull gestures to paging. Pull-down resets to page 1 and replaces the
 * rows, while pull-up advances the page and appends. Each sets fields on the fragment before
 * calling loadOwnDetail, which reads them.
 */
package com.quarilia.mit_atrade.trapattern.otc.trade;

import android.widget.ListView;

import com.quarilia.mit_atrade.third.pulltorefresh.PullToRefreshBase;

/**
 * 下拉刷新
 */
final class OwnListRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {

    final OtcOwnTradeFragment fragment;

    OwnListRefreshListener(OtcOwnTradeFragment fragment) {
        this.fragment = fragment;
    }

    // 重新加载第一页
    @Override
    public final void onPullDownToRefresh() {
        fragment.loadingMore = false;
        fragment.page = 1;
        fragment.loadOwnDetail();
    }

    // 加载下一页
    @Override
    public final void onPullUpToRefresh() {
        fragment.loadingMore = true;
        fragment.page++;
        fragment.loadOwnDetail();
    }
}
