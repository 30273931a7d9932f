package com.quarilia.mit_atrade.trapattern.sale.trade.pickup;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Debounced pick-up person click that passes its view to SaleAtyPickUpApplyDetails.onViewClicked,
 * which serves every button of that screen and must identify the view.
 */
final class PickUpApplyDetailsPersonClick extends DebouncingOnClickListener {
  final SaleAtyPickUpApplyDetails_ViewBinding binding;

  final SaleAtyPickUpApplyDetails details;

  PickUpApplyDetailsPersonClick(SaleAtyPickUpApplyDetails_ViewBinding binding, SaleAtyPickUpApplyDetails details) {
    this.binding = binding;
    this.details = details;
  }

  @Override
  public final void doClick(View view) {
    this.details.onViewClicked(view);
  }
}
