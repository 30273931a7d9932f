/*
 * Handler on the looper of the thread that builds it, passing each message to the static
 * SaleAtyPickUpPerson.handlePickUpMessage with the held activity.
 */
package com.quarilia.mit_atrade.trapattern.sale.trade.pickup;

import android.os.Handler;
import android.os.Message;

final class PickUpPersonHandler extends Handler {
  final SaleAtyPickUpPerson activity;

  PickUpPersonHandler(SaleAtyPickUpPerson activity) {
    this.activity = activity;
  }

  @Override
  public final void handleMessage(Message msg) {
    SaleAtyPickUpPerson.handlePickUpMessage(this.activity, msg);
  }
}
