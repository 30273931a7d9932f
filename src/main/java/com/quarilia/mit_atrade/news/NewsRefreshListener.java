/*
 * Turns the list's pull gestures into page requests for the fragment's category. Pull-down starts
 * over at page 1, and pull-up asks for the page after the current one. Both change fragment.page
 * before loadPage, which moves it back if a request is already running.
 */
package com.quarilia.mit_atrade.news;

import com.quarilia.mit_atrade.third.pulltorefresh.PullToRefreshBase;

/**
 * 资讯刷新事件监听
 */
final class NewsRefreshListener implements PullToRefreshBase.OnRefreshListener2 {

    /**
     * 构造器
     * @param listFragment 新闻碎片
     */
    public NewsRefreshListener(final NewsListFragment listFragment) {
        super();
        fragment = listFragment;
    }

    /**
     * 下拉刷新
     */
    @Override
    public final void onPullDownToRefresh() {
        // Reset and then pre-increment, so page 1 is requested and page holds 1.
        fragment.page = 0;
        fragment.loadPage(fragment.params.get("cno"), ++fragment.page);
    }

    /**
     * 上拉加载
     */
    @Override
    public final void onPullUpToRefresh() {
        fragment.loadPage(fragment.params.get("cno"), ++fragment.page);
    }

    /** 新闻列表碎片 */
    private final NewsListFragment fragment;
}
