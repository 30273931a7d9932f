/*
 * Wraps the host list's setRefreshing call in a Runnable, so the refreshing state can be started
 * from a posted task.
 */
package com.quarilia.mit_atrade.trademarket.fragment;

/**
 * 开始刷新任务
 */
final class ContractDetailStartRefreshTask implements Runnable {

    ContractDetailStartRefreshTask(FragmentContractDetailList host) {
        this.host = host;
    }

    public void run() {
        this.host.mLvContent.setRefreshing();
    }

    final FragmentContractDetailList host;
}
