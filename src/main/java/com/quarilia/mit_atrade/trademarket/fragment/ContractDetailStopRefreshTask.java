package com.quarilia.mit_atrade.trademarket.fragment;

/**
 * 停止刷新任务
 */
final class ContractDetailStopRefreshTask implements Runnable {

    /**
     * Wraps a single list-view call so it can run as a Runnable.
     */
    ContractDetailStopRefreshTask(FragmentContractDetailList host) {
        this.host = host;
    }

    public void run() {
        this.host.mLvContent.setRefreshing();
    }

    final FragmentContractDetailList host;
}
