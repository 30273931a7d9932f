package com.quarilia.mit_atrade.trademarket.fragment;

import com.quarilia.mit_atrade.trademarket.TradeApi;

import java.util.HashMap;
import java.util.Map;

/**
 * While loading is true, a new thread returns at once. The flag is reset only at the end of run.
 */
final class HistoryLoadThread extends Thread {
    final HistoryOrderList fragment;

    HistoryLoadThread(HistoryOrderList fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        super.run();
        if (fragment.loading)
            return;
        fragment.loading = true;
        // tradeApi is created in onCreate. This covers a load that starts without it.
        if (fragment.tradeApi == null)
            fragment.tradeApi = new TradeApi();
        fragment.getActivity().runOnUiThread(new HistoryListStopRefreshTask(fragment));
        Map result = fragment.tradeApi.queryHistoryOrders(new HashMap<String, String>());
        fragment.getActivity().runOnUiThread(() -> fragment.handleOrders(result));
        fragment.getActivity().runOnUiThread(new HistoryListStopLoadTask(fragment));
        fragment.loading = false;
    }
}
