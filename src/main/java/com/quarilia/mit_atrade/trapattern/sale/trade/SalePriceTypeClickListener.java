/*
 * Passes a debounced click to SaleFragmentSale.onViewClicked, which chooses what to do from the
 * clicked view's id. The base class drops clicks that follow too closely.
 */
package com.quarilia.mit_atrade.trapattern.sale.trade;

import android.view.View;

final class SalePriceTypeClickListener extends butterknife.internal.DebouncingOnClickListener {
  final SaleFragmentSale_ViewBinding binding;
  final SaleFragmentSale owner;

  SalePriceTypeClickListener(SaleFragmentSale_ViewBinding viewBinding, SaleFragmentSale target) {
    super();
    binding = viewBinding;
    owner = target;
  }

  @Override
  public final void doClick(View view) {
    owner.onViewClicked(view);
  }
}
