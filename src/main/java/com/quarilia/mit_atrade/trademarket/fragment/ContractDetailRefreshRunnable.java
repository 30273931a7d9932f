/*
 * Redraws the host list; when dataList is empty, it first attaches the no-data view so the list
 * shows that view instead of blank rows.
 */
package com.quarilia.mit_atrade.trademarket.fragment;

/**
 * 刷新任务
 */
final class ContractDetailRefreshRunnable implements Runnable {

    ContractDetailRefreshRunnable(FragmentContractDetailList host) {
        this.host = host;
    }

    public void run() {
        if (this.host.dataList.isEmpty()) {
            this.host.mLvContent.setEmptyView(this.host.noDataView);
        }

        this.host.adapter.notifyDataSetChanged();
    }

    final FragmentContractDetailList host;
}
