/*
 * Handles clicks on one price control of the sale fragment: Butter Knife's debouncing base filters
 * repeat taps, and doClick hands each accepted click's view to that fragment's onViewClicked,
 * which owns the resulting action.
 */
package com.quarilia.mit_atrade.trapattern.preorder;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class SalePriceAddClickListener extends DebouncingOnClickListener {
    final XhbpFragmentSale_ViewBinding binding;
    final XhbpFragmentSale sale;

    SalePriceAddClickListener(XhbpFragmentSale_ViewBinding xhbpFragmentSale_ViewBinding,
                          XhbpFragmentSale xhbpFragmentSale) {
        binding = xhbpFragmentSale_ViewBinding;
        sale = xhbpFragmentSale;
    }

    @Override
    public void doClick(View view) {
        // Repeat clicks within one main-loop pass are dropped; the rest reach onViewClicked.
        sale.onViewClicked(view);
    }
}
