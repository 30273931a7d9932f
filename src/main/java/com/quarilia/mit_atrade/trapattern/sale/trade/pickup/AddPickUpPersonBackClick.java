package com.quarilia.mit_atrade.trapattern.sale.trade.pickup;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Debounced save click; passes the view to SaleAtyAddPickUpPerson.onClick, which is shared with
 * the cancel button.
 */
final class AddPickUpPersonSaveClick extends DebouncingOnClickListener {
  final SaleAtyAddPickUpPerson_ViewBinding binding;

  final SaleAtyAddPickUpPerson person;

  AddPickUpPersonSaveClick(SaleAtyAddPickUpPerson_ViewBinding binding, SaleAtyAddPickUpPerson person) {
    super();
    this.binding = binding;
    this.person = person;
  }

  @Override
  public final void doClick(View view) {
    this.person.onClick(view);
  }
}
