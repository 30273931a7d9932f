package com.quarilia.mit_atrade.trapattern.commodity.trade;

import com.quarilia.mit_atrade.third.pulltorefresh.PullToRefreshBase;

/**
 * 查询结果 翻页刷新监听器
 * <p>下拉刷新，上拉翻页</p>
 *
 */
final class PageRefreshListener implements PullToRefreshBase.OnRefreshListener2 {

    final JqTradeQueryFragment fragment;

    PageRefreshListener(JqTradeQueryFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * onPullDownToRefresh() restarts at page 1, which makes onPostExecute clear the list. onPullUpToRefresh() asks for the next
     * page, which is appended for queryType 1.
     */
    @Override
    public final void onPullDownToRefresh() {
        fragment.pageNo = 1;
        fragment.requestData();
    }

    @Override
    public final void onPullUpToRefresh() {
        fragment.pageNo = fragment.pageNo + 1;
        fragment.requestData();
    }

}
