/*
 * Debounced cancel click that passes its view to SaleAtyPickUpApplyDetails.onViewClicked, the
 * single entry point shared by that screen's buttons, which must identify the view.
 */
package com.quarilia.mit_atrade.trapattern.sale.trade.pickup;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

final class PickUpApplyDetailsCancelClick extends DebouncingOnClickListener {
  final SaleAtyPickUpApplyDetails_ViewBinding binding;

  final SaleAtyPickUpApplyDetails details;

  PickUpApplyDetailsCancelClick(SaleAtyPickUpApplyDetails_ViewBinding binding, SaleAtyPickUpApplyDetails details) {
    this.binding = binding;
    this.details = details;
  }

  @Override
  public final void doClick(View view) {
    this.details.onViewClicked(view);
  }
}
