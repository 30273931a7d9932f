/*
 * Handler on the looper of the thread that builds it, passing each message to the static
 * SaleAtyChooseNorms.handleNormsMessage with the held activity.
 */
package com.quarilia.mit_atrade.trapattern.sale.trade.pickup;

import android.os.Handler;
import android.os.Message;

final class ChooseNormsHandler extends Handler {
  final SaleAtyChooseNorms activity;

  ChooseNormsHandler(SaleAtyChooseNorms activity) {
    this.activity = activity;
  }

  @Override
  public final void handleMessage(Message msg) {
    SaleAtyChooseNorms.handleNormsMessage(this.activity, msg);
  }
}
