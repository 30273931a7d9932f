/*
 * Handler on the looper of the thread that builds it, passing each message to the activity's
 * onHandlerMessage.
 */
package com.quarilia.mit_atrade.trapattern.sale.trade.pickup;

import android.os.Handler;
import android.os.Message;

final class PickUpApplyHandler extends Handler {
  final SaleAtyPickUpApply activity;

  PickUpApplyHandler(SaleAtyPickUpApply activity) {
    this.activity = activity;
  }

  @Override
  public final void handleMessage(Message msg) {
    this.activity.onHandlerMessage(msg);
  }
}
