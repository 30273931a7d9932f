/*
 * Debounced commit click passed with its view to SaleAtyReceiveAdr.onClick, the handler it shares
 * with the other button of that screen.
 */
package com.quarilia.mit_atrade.trapattern.sale.trade.pickup;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

final class ReceiveAdrCommitClickAction extends DebouncingOnClickListener {
  final SaleAtyReceiveAdr_ViewBinding binding;

  final SaleAtyReceiveAdr adr;

  ReceiveAdrCommitClickAction(SaleAtyReceiveAdr_ViewBinding binding, SaleAtyReceiveAdr adr) {
    this.binding = binding;
    this.adr = adr;
  }

  @Override
  public final void doClick(View view) {
    this.adr.onClick(view);
  }
}
