/*
 * Debounced click handler that hands the view to SaleFragmentSale.onViewClicked for dispatch by
 * id. A quick double tap reaches the fragment only once, because of the debouncing base class.
 */
package com.quarilia.mit_atrade.trapattern.sale.trade;

import android.view.View;

final class SalePriceReduceClickListener extends butterknife.internal.DebouncingOnClickListener {
  final SaleFragmentSale_ViewBinding binding;
  final SaleFragmentSale owner;

  SalePriceReduceClickListener(SaleFragmentSale_ViewBinding viewBinding, SaleFragmentSale target) {
    super();
    binding = viewBinding;
    owner = target;
  }

  @Override
  public final void doClick(View view) {
    owner.onViewClicked(view);
  }
}
