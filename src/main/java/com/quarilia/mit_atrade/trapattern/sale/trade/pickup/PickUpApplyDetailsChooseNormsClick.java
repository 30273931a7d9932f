package com.quarilia.mit_atrade.trapattern.sale.trade.pickup;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Debounced choose-norms click, sent with its view to onViewClicked, the single entry point for these
 * buttons.
 */
final class PickUpApplyDetailsChooseNormsClick extends DebouncingOnClickListener {
  final SaleAtyPickUpApplyDetails_ViewBinding binding;

  final SaleAtyPickUpApplyDetails details;

  PickUpApplyDetailsChooseNormsClick(SaleAtyPickUpApplyDetails_ViewBinding binding, SaleAtyPickUpApplyDetails details) {
    this.binding = binding;
    this.details = details;
  }

  @Override
  public final void doClick(View view) {
    this.details.onViewClicked(view);
  }
}
