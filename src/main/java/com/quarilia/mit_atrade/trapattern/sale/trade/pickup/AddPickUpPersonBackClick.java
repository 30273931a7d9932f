package com.quarilia.mit_atrade.trapattern.sale.trade.pickup;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Debounced back click; passes the view to SaleAtyAddPickUpPerson.onClick, which is shared with
 * the add button.
 */
final class AddPickUpPersonBackClick extends DebouncingOnClickListener {
  final SaleAtyAddPickUpPerson_ViewBinding binding;

  final SaleAtyAddPickUpPerson person;

  AddPickUpPersonBackClick(SaleAtyAddPickUpPerson_ViewBinding binding, SaleAtyAddPickUpPerson person) {
    super();
    this.binding = binding;
    this.person = person;
  }

  @Override
  public final void doClick(View view) {
    this.person.onClick(view);
  }
}
