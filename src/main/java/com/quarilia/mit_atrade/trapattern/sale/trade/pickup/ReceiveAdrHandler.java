/*
 * Handler on the looper of the thread that builds it, passing each message to the activity's
 * handleAdrMessage.
 */
package com.quarilia.mit_atrade.trapattern.sale.trade.pickup;

import android.os.Handler;
import android.os.Message;

final class ReceiveAdrHandler extends Handler {
  final SaleAtyReceiveAdr activity;

  ReceiveAdrHandler(SaleAtyReceiveAdr activity) {
    this.activity = activity;
  }

  @Override
  public final void handleMessage(Message msg) {
    this.activity.handleAdrMessage(msg);
  }
}
