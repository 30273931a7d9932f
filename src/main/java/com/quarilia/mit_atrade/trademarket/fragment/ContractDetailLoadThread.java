package com.quarilia.mit_atrade.trademarket.fragment;

/**
 * 加载线程
 */
final class ContractDetailLoadThread extends Thread {

    ContractDetailLoadThread(FragmentContractDetailList host) {
        this.host = host;
    }

    public void run() {
        super.run();
        // fetchData runs on this worker thread, not the main thread.
        this.host.fetchData();
    }

    final FragmentContractDetailList host;
}
