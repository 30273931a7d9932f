package com.quarilia.mit_atrade.trapattern.sale.trade.pickup;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Debounced add-consignee click passed to the shared onViewClicked; rapid repeat taps are dropped by the
 * base class.
 */
final class PickUpApplyDetailsAddConsigneeClick extends DebouncingOnClickListener {
  final SaleAtyPickUpApplyDetails_ViewBinding binding;

  final SaleAtyPickUpApplyDetails details;

  PickUpApplyDetailsAddConsigneeClick(SaleAtyPickUpApplyDetails_ViewBinding binding, SaleAtyPickUpApplyDetails details) {
    this.binding = binding;
    this.details = details;
  }

  @Override
  public final void doClick(View view) {
    this.details.onViewClicked(view);
  }
}
