/*
 * Shows a failed unfilled-order response on the UI thread: it makes noDataView the list's empty
 * view and toasts the response's "msg", which is cast to String.
 */
package com.quarilia.mit_atrade.trademarket.fragment;

import android.widget.Toast;

import java.util.Map;

final class UnfilledMessageRunnable implements Runnable {
    final FragmentUnfilledOrderList fragment;
    final Map message;

    UnfilledMessageRunnable(FragmentUnfilledOrderList fragment, Map message) {
        this.fragment = fragment;
        this.message = message;
    }

    @Override
    public final void run() {
        fragment.mLvContent.setEmptyView(fragment.noDataView);
        Toast.makeText(fragment.getContext(), (String) message.get("msg"), Toast.LENGTH_SHORT).show();
    }
}
