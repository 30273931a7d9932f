/*
 * Debounced click wrapper that passes its view to SaleAtyAddReceiveAdr.onClick, the one handler
 * shared with the cancel and save buttons of that screen.
 */
package com.quarilia.mit_atrade.trapattern.sale.trade.pickup;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

final class AddReceiveAdrClickAction extends DebouncingOnClickListener {
  final SaleAtyAddReceiveAdr_ViewBinding binding;

  final SaleAtyAddReceiveAdr adr;

  AddReceiveAdrClickAction(SaleAtyAddReceiveAdr_ViewBinding binding, SaleAtyAddReceiveAdr adr) {
    this.binding = binding;
    this.adr = adr;
  }

  @Override
  public final void doClick(View view) {
    this.adr.onClick(view);
  }
}
