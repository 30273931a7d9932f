package com.quarilia.mit_atrade.trapattern.sale.trade.pickup;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Debounced cancel click; goes to the same onClick as save, so that method must tell them apart.
 */
final class AddPickUpPersonCancelClick extends DebouncingOnClickListener {
  final SaleAtyAddPickUpPerson_ViewBinding binding;

  final SaleAtyAddPickUpPerson person;

  AddPickUpPersonCancelClick(SaleAtyAddPickUpPerson_ViewBinding binding, SaleAtyAddPickUpPerson person) {
    super();
    this.binding = binding;
    this.person = person;
  }

  @Override
  public final void doClick(View view) {
    this.person.onClick(view);
  }
}
