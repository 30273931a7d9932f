/*
 * Debounced cancel click that hands the tapped view to SaleAtyAddReceiveAdr.onClick; several
 * add-address wrappers share that method, so it must tell the views apart.
 */
package com.quarilia.mit_atrade.trapattern.sale.trade.pickup;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

final class AddReceiveAdrCancelClickAction extends DebouncingOnClickListener {
  final SaleAtyAddReceiveAdr_ViewBinding binding;

  final SaleAtyAddReceiveAdr adr;

  AddReceiveAdrCancelClickAction(SaleAtyAddReceiveAdr_ViewBinding binding, SaleAtyAddReceiveAdr adr) {
    this.binding = binding;
    this.adr = adr;
  }

  @Override
  public final void doClick(View view) {
    this.adr.onClick(view);
  }
}
