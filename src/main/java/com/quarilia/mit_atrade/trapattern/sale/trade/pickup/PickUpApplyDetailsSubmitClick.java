package com.quarilia.mit_atrade.trapattern.sale.trade.pickup;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Debounced submit click that passes its view to SaleAtyPickUpApplyDetails.onViewClicked; the base
 * class drops repeat taps before the first one is handled.
 */
final class PickUpApplyDetailsSubmitClick extends DebouncingOnClickListener {
  final SaleAtyPickUpApplyDetails_ViewBinding binding;

  final SaleAtyPickUpApplyDetails details;

  PickUpApplyDetailsSubmitClick(SaleAtyPickUpApplyDetails_ViewBinding binding, SaleAtyPickUpApplyDetails details) {
    this.binding = binding;
    this.details = details;
  }

  @Override
  public final void doClick(View view) {
    this.details.onViewClicked(view);
  }
}
