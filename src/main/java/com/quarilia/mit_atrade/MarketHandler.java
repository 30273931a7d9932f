/*
 * Handler bound to the looper of the thread that creates it. It passes each message, with the
 * owning fragment, to TradeMarketFragment.handleMarketMessage.
 */
package com.quarilia.mit_atrade;

import android.os.Handler;
import android.os.Message;

final class MarketHandler extends Handler
{
  final TradeMarketFragment fragment;

  MarketHandler(TradeMarketFragment tradeMarketFragment)
  {
    fragment = tradeMarketFragment;
  }

  @Override
  public final void handleMessage(Message msg)
  {
    TradeMarketFragment.handleMarketMessage(fragment, msg);
  }
}
