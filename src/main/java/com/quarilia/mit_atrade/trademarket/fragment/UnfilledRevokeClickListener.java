/*
 * Click listener on the unfilled list's revoke button that calls the fragment's doRevoke. The
 * binding that creates it is stored, but doClick uses only the fragment.
 */
package com.quarilia.mit_atrade.trademarket.fragment;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

final class UnfilledRevokeClickListener extends DebouncingOnClickListener {
    final FragmentUnfilledOrderList_ViewBinding binding;
    final FragmentUnfilledOrderList fragment;

    UnfilledRevokeClickListener(FragmentUnfilledOrderList_ViewBinding binding, FragmentUnfilledOrderList fragment) {
        this.binding = binding;
        this.fragment = fragment;
    }

    @Override
    public final void doClick(View view) {
        fragment.doRevoke();
    }
}
