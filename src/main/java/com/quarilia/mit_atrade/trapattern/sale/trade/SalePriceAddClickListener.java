/*
 * Forwards a debounced click to SaleFragmentSale.onViewClicked, where the view id decides the
 * action. Butterknife's DebouncingOnClickListener ignores a repeat click that comes too soon.
 */
package com.quarilia.mit_atrade.trapattern.sale.trade;

import android.view.View;

final class SalePriceAddClickListener extends butterknife.internal.DebouncingOnClickListener {
  final SaleFragmentSale_ViewBinding binding;
  final SaleFragmentSale owner;

  SalePriceAddClickListener(SaleFragmentSale_ViewBinding viewBinding, SaleFragmentSale target) {
    super();
    binding = viewBinding;
    owner = target;
  }

  @Override
  public final void doClick(View view) {
    owner.onViewClicked(view);
  }
}
