/*
 * Item click listener for the pick-up management grid: it maps the tapped position to a screen
 * class and starts that activity from the fragment's context.
 */
package com.quarilia.mit_atrade.trapattern.sale.trade.pickup;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

final class MenuItemClickListener implements AdapterView.OnItemClickListener {
  final SaleFragPickUpMgr fragment;

  MenuItemClickListener(SaleFragPickUpMgr fragment) {
    this.fragment = fragment;
  }

  @Override
  public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    Intent intent = new Intent();
    // Positions follow the order the fragment adds grid items: 0 apply, 1 today's pick-ups, 2
    // history, 3 pick-up persons, 4 receive addresses.
    switch (position) {
        case 0:
            intent.setClass(this.fragment.context, SaleAtyPickUpApply.class);
            break;
        case 1:
            intent.setClass(this.fragment.context, SaleAtyTodayPickUp.class);
            break;
        case 2:
            intent.setClass(this.fragment.context, SaleAtyHisyPickUp.class);
            break;
        case 3:
            intent.setClass(this.fragment.context, SaleAtyPickUpPerson.class);
            break;
        case 4:
            intent.setClass(this.fragment.context, SaleAtyReceiveAdr.class);
            break;
        default:
            break;
    }
    // Uses the context the fragment stored in its onCreate.
    this.fragment.context.startActivity(intent);
  }
}
