/*
 * Debounced click listener that hands the tapped view to the buy fragment's onViewClicked, holding
 * the view binding and fragment passed at construction.
 */
package com.quarilia.mit_atrade.trapattern.preorder;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

final class BuyPlaceOrderClickListener extends
        DebouncingOnClickListener {
    final XhbpFragmentBuy_ViewBinding binding;
    final XhbpFragmentBuy fragment;

    BuyPlaceOrderClickListener(XhbpFragmentBuy_ViewBinding binding, XhbpFragmentBuy buy) {
        this.binding = binding;
        this.fragment = buy;
    }

    @Override
    public final void doClick(View view) {
        // Every buy click listener calls this same fragment method; only the view argument
        // differs.
        this.fragment.onViewClicked(view);
    }
}
