/*
 * Debounced click handler whose only step is calling SaleFragmentSale.onViewClicked with the view,
 * where the id selects the action. Rapid repeat taps are dropped by the base.
 */
package com.quarilia.mit_atrade.trapattern.sale.trade;

import android.view.View;

final class SaleRecommendClickListener extends butterknife.internal.DebouncingOnClickListener {
  final SaleFragmentSale_ViewBinding binding;
  final SaleFragmentSale owner;

  SaleRecommendClickListener(SaleFragmentSale_ViewBinding viewBinding, SaleFragmentSale target) {
    super();
    binding = viewBinding;
    owner = target;
  }

  @Override
  public final void doClick(View view) {
    owner.onViewClicked(view);
  }
}
