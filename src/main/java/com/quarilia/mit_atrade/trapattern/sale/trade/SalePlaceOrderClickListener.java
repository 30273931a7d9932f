/*
 * Debounced click handler with no logic of its own: the view goes straight to
 * SaleFragmentSale.onViewClicked, which branches on its id. Clicks arriving in quick succession
 * are dropped by the debouncing base.
 */
package com.quarilia.mit_atrade.trapattern.sale.trade;

import android.view.View;

final class SalePlaceOrderClickListener extends butterknife.internal.DebouncingOnClickListener {
  final SaleFragmentSale_ViewBinding binding;
  final SaleFragmentSale owner;

  SalePlaceOrderClickListener(SaleFragmentSale_ViewBinding viewBinding, SaleFragmentSale target) {
    super();
    binding = viewBinding;
    owner = target;
  }

  @Override
  public final void doClick(View view) {
    owner.onViewClicked(view);
  }
}
