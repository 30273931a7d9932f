/*
 * Redraws the order list and attaches the no-data view when dataList is empty, holding the
 * adapter's lock against other code that synchronizes on it.
 */
package com.quarilia.mit_atrade.trademarket.fragment;

/**
 * 刷新任务
 */
final class MyOrderListRefreshRunnable implements Runnable {

    MyOrderListRefreshRunnable(FragmentMyOrderList host) {
        this.host = host;
    }

    public void run() {
        synchronized (this.host.adapter) {
            if (this.host.dataList.isEmpty()) {
                this.host.mLvContent.setEmptyView(this.host.noDataView);
            }

            this.host.adapter.notifyDataSetChanged();
        }
    }

    final FragmentMyOrderList host;
}
