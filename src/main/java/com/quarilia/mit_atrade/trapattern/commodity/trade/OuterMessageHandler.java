/*
 * Handler that forwards every message it receives to the fragment's handleTradeMessage, on the
 * Looper of the thread that created it.
 */
package com.quarilia.mit_atrade.trapattern.commodity.trade;

import android.os.Handler;
import android.os.Message;

final class OuterMessageHandler extends Handler
{
  final TradeFragment fragment;

  OuterMessageHandler(TradeFragment paramTradeFragment)
  {
    this.fragment = paramTradeFragment;
  }

  @Override
  public final void handleMessage(Message paramMessage)
  {
    this.fragment.handleTradeMessage(paramMessage);
  }
}
