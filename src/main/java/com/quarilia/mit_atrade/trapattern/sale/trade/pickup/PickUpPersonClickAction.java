/*
 * Debounced click wrapper that passes the tapped view to SaleAtyPickUpPerson.onClick, which must
 * tell apart the views that share it.
 */
package com.quarilia.mit_atrade.trapattern.sale.trade.pickup;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

final class PickUpPersonClickAction extends DebouncingOnClickListener {
  final SaleAtyPickUpPerson_ViewBinding binding;

  final SaleAtyPickUpPerson person;

  PickUpPersonClickAction(SaleAtyPickUpPerson_ViewBinding binding, SaleAtyPickUpPerson person) {
    this.binding = binding;
    this.person = person;
  }

  @Override
  public final void doClick(View view) {
    this.person.onClick(view);
  }
}
