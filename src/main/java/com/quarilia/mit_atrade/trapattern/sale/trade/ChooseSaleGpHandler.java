package com.quarilia.mit_atrade.trapattern.sale.trade;

import android.os.Handler;
import android.os.Message;

/**
 * Passes every message to AtyChooseSaleGp.
 */
final class ChooseSaleGpHandler extends Handler {
  ChooseSaleGpHandler(AtyChooseSaleGp owner) {
    this.owner = owner;
  }

  @Override
  public final void handleMessage(Message paramMessage) {
    // Neither the message's what nor its payload is read; every message triggers the same static
    // call.
    AtyChooseSaleGp.onHandlerMessage();
  }
  final AtyChooseSaleGp owner;
}
