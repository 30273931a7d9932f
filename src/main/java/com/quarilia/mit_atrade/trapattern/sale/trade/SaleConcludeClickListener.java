/*
 * Debounced click handler that passes the clicked view to SaleFragmentSale.onViewClicked, which
 * picks the action from the view's id. Butterknife's debouncing base drops a click that follows
 * another too closely.
 */
package com.quarilia.mit_atrade.trapattern.sale.trade;

import android.view.View;

final class SaleConcludeClickListener extends butterknife.internal.DebouncingOnClickListener {
  final SaleFragmentSale_ViewBinding binding;
  final SaleFragmentSale owner;

  SaleConcludeClickListener(SaleFragmentSale_ViewBinding viewBinding, SaleFragmentSale target) {
    super();
    binding = viewBinding;
    owner = target;
  }

  @Override
  public final void doClick(View view) {
    owner.onViewClicked(view);
  }
}
