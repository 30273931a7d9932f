/*
 * Debounced click handler that only calls SaleFragmentSale.onViewClicked with the clicked view,
 * which dispatches on its id. Clicks that come too close together are dropped.
 */
package com.quarilia.mit_atrade.trapattern.sale.trade;

import android.view.View;

final class SaleTransferClickListener extends butterknife.internal.DebouncingOnClickListener {
  final SaleFragmentSale_ViewBinding binding;
  final SaleFragmentSale owner;

  SaleTransferClickListener(SaleFragmentSale_ViewBinding viewBinding, SaleFragmentSale target) {
    super();
    binding = viewBinding;
    owner = target;
  }

  @Override
  public final void doClick(View view) {
    owner.onViewClicked(view);
  }
}
