/*
 * Click listener on the unfilled list's history link that calls the fragment's onViewHistory. The
 * debouncing base drops a click that follows another too quickly, and doClick reaches only the
 * fragment, not the stored binding.
 */
package com.quarilia.mit_atrade.trademarket.fragment;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

final class UnfilledViewHistoryClickListener extends DebouncingOnClickListener {
    final FragmentUnfilledOrderList_ViewBinding binding;
    final FragmentUnfilledOrderList fragment;

    UnfilledViewHistoryClickListener(FragmentUnfilledOrderList_ViewBinding binding, FragmentUnfilledOrderList fragment) {
        this.binding = binding;
        this.fragment = fragment;
    }

    @Override
    public final void doClick(View view) {
        fragment.onViewHistory();
    }
}
