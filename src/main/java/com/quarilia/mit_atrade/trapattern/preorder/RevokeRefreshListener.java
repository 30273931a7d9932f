/*
 * Refresh listener for RevokeFragment. Only the pull-up callback acts, since that list allows
 * pulling from the end only.
 */
package com.quarilia.mit_atrade.trapattern.preorder;

import com.quarilia.mit_atrade.third.pulltorefresh.PullToRefreshBase;

/**
 * 刷新监听事件
 */
final class RevokeRefreshListener implements PullToRefreshBase.OnRefreshListener2 {
    final RevokeFragment fragment;

    RevokeRefreshListener(RevokeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onPullDownToRefresh() {
    }

    @Override
    public final void onPullUpToRefresh() {
        this.fragment.pageNo = 1;
        // Queries again while loadedCount is below totalCount. Otherwise message 20001 just ends
        // the refresh; with 0 of 0 loaded, for example, it ends at once.
        if(this.fragment.loadedCount < this.fragment.totalCount) {
            this.fragment.tradeService.queryFundsXhbp();
        } else {
            this.fragment.handler.obtainMessage(20001).sendToTarget();
        }
    }
}
