/*
 * Debounced save click forwarded with its view to SaleAtyAddReceiveAdr.onClick; the base class
 * drops repeat taps that arrive before the first has been handled.
 */
package com.quarilia.mit_atrade.trapattern.sale.trade.pickup;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

final class AddReceiveAdrSaveClickAction extends DebouncingOnClickListener {
  final SaleAtyAddReceiveAdr_ViewBinding binding;

  final SaleAtyAddReceiveAdr adr;

  AddReceiveAdrSaveClickAction(SaleAtyAddReceiveAdr_ViewBinding binding, SaleAtyAddReceiveAdr adr) {
    this.binding = binding;
    this.adr = adr;
  }

  @Override
  public final void doClick(View view) {
    this.adr.onClick(view);
  }
}
