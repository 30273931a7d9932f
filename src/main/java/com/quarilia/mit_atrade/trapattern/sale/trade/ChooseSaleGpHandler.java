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
    // Nothing in AtyChooseSaleGp posts to this handler; the listings arrive through
    // LoadSaleGpTask.onPostExecute.
    super.handleMessage(paramMessage);
  }
  final AtyChooseSaleGp owner;
}
