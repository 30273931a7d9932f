/*
 * Sorts the holdings list by SHOLDNUM when the sell-quantity header is tapped. It follows the same
 * steps as the other header listeners: clear the arrows, hide the loading views, flip
 * sortDirection, build the LoadTask through TradeHelper, and run it in a new SortTask.
 */
package com.quarilia.mit_atrade.trapattern.commodity.trade;

import android.view.View;

import com.quarilia.mit_atrade.trapattern.common.entity.LoadTask;
import com.quarilia.mit_atrade.trapattern.common.task.SortTask;

final class HoldNumSellClickListener
  implements View.OnClickListener
{
  final TradeListFragment fragment;

  HoldNumSellClickListener(TradeListFragment paramTradeListFragment)
  {
    this.fragment = paramTradeListFragment;
  }

  @Override
  public final void onClick(View paramView)
  {
    TradeListFragment.clearSortArrows(this.fragment.sortArrowViews);
    SortTask.hideViews(this.fragment.sortLoadingViews);
    LoadTask localLoadTask = new LoadTask();
    // toggle between the two sort orders
    if (this.fragment.sortDirection == 0)
      this.fragment.sortDirection = 1;
    else
      this.fragment.sortDirection = 0;
    // The sell-quantity header view passed here is the one setSortDirection receives for this
    // column, together with the freshly toggled direction.
    TradeHelper.setSortDirection(localLoadTask, this.fragment.sellHoldNumSortView, this.fragment.sortDirection, this.fragment.holdList, "SHOLDNUM", this.fragment.holdAdapter);
    new SortTask().execute(localLoadTask);
  }
}
