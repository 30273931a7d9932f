/*
 * Forwards a debounced click to sale.onViewClicked with the clicked view, the same target as the
 * other sale click listeners; repeat clicks are ignored until ButterKnife's reset runs.
 */
package com.quarilia.mit_atrade.trapattern.preorder;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class SaleRecommendClickListener extends DebouncingOnClickListener {
    final XhbpFragmentSale_ViewBinding binding;
    final XhbpFragmentSale sale;

    SaleRecommendClickListener(XhbpFragmentSale_ViewBinding xhbpFragmentSale_ViewBinding,
                          XhbpFragmentSale xhbpFragmentSale) {
        binding = xhbpFragmentSale_ViewBinding;
        sale = xhbpFragmentSale;
    }

    @Override
    public void doClick(View view) {
        sale.onViewClicked(view);
    }
}
