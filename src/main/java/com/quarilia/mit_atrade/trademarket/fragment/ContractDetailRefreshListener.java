/*
 * Hooks the host's pull-to-refresh list to loading: a downward pull calls the host's loadData,
 * while an upward pull does nothing, so the list has no load-more step.
 */
package com.quarilia.mit_atrade.trademarket.fragment;

import android.widget.ListView;

import com.quarilia.mit_atrade.third.pulltorefresh.PullToRefreshBase;

/**
 * 刷新监听器
 */
final class ContractDetailRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {

    ContractDetailRefreshListener(FragmentContractDetailList host) {
        this.host = host;
    }

    public final void onPullDownToRefresh() {
        this.host.loadData();
    }

    public final void onPullUpToRefresh() {
    }

    final FragmentContractDetailList host;
}
