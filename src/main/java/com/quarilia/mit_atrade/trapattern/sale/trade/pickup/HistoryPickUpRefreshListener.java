package com.quarilia.mit_atrade.trapattern.sale.trade.pickup;

import android.widget.ListView;

import com.quarilia.mit_atrade.third.pulltorefresh.PullToRefreshBase;

/**
 * Pull-to-refresh listener for the history pick-up list; both the pull-down and pull-up callbacks
 * have empty bodies and return at once.
 */
final class HistoryPickUpRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {
  final SaleAtyHisyPickUp activity;

  HistoryPickUpRefreshListener(SaleAtyHisyPickUp activity) {
    this.activity = activity;
  }

  @Override
  public final void onPullDownToRefresh() {}

  @Override
  public final void onPullUpToRefresh() {}
}
