/*
 * Handler that routes each message, on its Looper thread, to the static
 * BuyingRecommend.handleRecommendMessage together with the screen it was made for.
 */
package com.quarilia.mit_atrade.trapattern.sale.trade;

import android.os.Handler;
import android.os.Message;

final class RecommendHandler extends Handler
  {
  final BuyingRecommend recommend;

  RecommendHandler(final BuyingRecommend recommend)
    {
    this.recommend = recommend;
    }

  @Override
  public final void handleMessage(final Message msg)
    {
    BuyingRecommend.handleRecommendMessage(this.recommend, msg);
    }
  }
