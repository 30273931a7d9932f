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
        // getData runs on this worker thread, not the main thread.
        FragmentContractDetailList.getData(this.host);
    }

    final FragmentContractDetailList host;
}
