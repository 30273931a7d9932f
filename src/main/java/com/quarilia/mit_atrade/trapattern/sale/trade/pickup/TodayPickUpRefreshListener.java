package com.quarilia.mit_atrade.trapattern.sale.trade.pickup;

import android.widget.ListView;

import com.quarilia.mit_atrade.third.pulltorefresh.PullToRefreshBase;

/**
 * Pull-to-refresh listener for today's pick-up list; both the pull-down and pull-up callbacks have
 * empty bodies and return at once.
 */
final class TodayPickUpRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {
  final SaleAtyTodayPickUp activity;

  TodayPickUpRefreshListener(SaleAtyTodayPickUp activity) {
    this.activity = activity;
  }

  @Override
  public final void onPullDownToRefresh() {}

  @Override
  public final void onPullUpToRefresh() {}
}
