package com.quarilia.mit_atrade.trapattern.commodity.trade;

import com.quarilia.mit_atrade.third.pulltorefresh.PullToRefreshBase;

final class RefreshListener
  implements PullToRefreshBase.OnRefreshListener2
{
  final TradeFragment fragment;

  RefreshListener(TradeFragment paramTradeFragment)
  {
    this.fragment = paramTradeFragment;
  }

  @Override
  public final void onPullDownToRefresh()
  {
  }

  @Override
  public final void onPullUpToRefresh()
  {
    // retryCount (the load type) is set to 1 even when no query follows.
    this.fragment.retryCount = 1;
    // Queries only while pages remain. For example, pageIndex 3 with pendingCount 3 sends 20001 to
    // the handler instead.
    if (this.fragment.pageIndex < this.fragment.pendingCount)
      this.fragment.helper.queryFunds();
    else
      this.fragment.handler.obtainMessage(20001).sendToTarget();
  }
}
