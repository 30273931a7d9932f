/*
 * Debounced click wrapper that passes the tapped view to SaleAtyReceiveAdr.onClick, the handler it
 * shares with the commit button.
 */
package com.quarilia.mit_atrade.trapattern.sale.trade.pickup;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

final class ReceiveAdrClickAction extends DebouncingOnClickListener {
  final SaleAtyReceiveAdr_ViewBinding binding;

  final SaleAtyReceiveAdr adr;

  ReceiveAdrClickAction(SaleAtyReceiveAdr_ViewBinding binding, SaleAtyReceiveAdr adr) {
    this.binding = binding;
    this.adr = adr;
  }

  @Override
  public final void doClick(View view) {
    this.adr.onClick(view);
  }
}
