package com.quarilia.mit_atrade.trapattern.sale.trade.pickup;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Debounced add click; goes to the same onClick as back, so that method must tell them apart.
 */
final class AddPickUpPersonAddClick extends DebouncingOnClickListener {
  final SaleAtyAddPickUpPerson_ViewBinding binding;

  final SaleAtyAddPickUpPerson person;

  AddPickUpPersonAddClick(SaleAtyAddPickUpPerson_ViewBinding binding, SaleAtyAddPickUpPerson person) {
    super();
    this.binding = binding;
    this.person = person;
  }

  @Override
  public final void doClick(View view) {
    this.person.onClick(view);
  }
}
