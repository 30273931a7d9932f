/*
 * Sorts the holdings list by HOLDLOSE when its header is tapped. It clears every sort arrow, hides
 * the sort loading views and flips the fragment's shared sortDirection between 0 and 1. It then
 * lets TradeHelper.setSortDirection fill a LoadTask with the header view, the direction, the list,
 * the key and the adapter, and runs that task in a new SortTask.
 */
package com.quarilia.mit_atrade.trapattern.commodity.trade;

import android.view.View;

import com.quarilia.mit_atrade.trapattern.common.entity.LoadTask;
import com.quarilia.mit_atrade.trapattern.common.task.SortTask;

final class HoldLossClickListener
  implements View.OnClickListener
{
  final TradeListFragment fragment;

  HoldLossClickListener(TradeListFragment paramTradeListFragment)
  {
    this.fragment = paramTradeListFragment;
  }

  @Override
  public final void onClick(View paramView)
  {
    // Clearing first removes the arrow left by whichever column was sorted before.
    TradeListFragment.clearSortArrows(this.fragment.sortArrowViews);
    SortTask.hideViews(this.fragment.sortLoadingViews);
    LoadTask localLoadTask = new LoadTask();
    // toggle between the two sort orders
    if (this.fragment.sortDirection == 0)
      this.fragment.sortDirection = 1;
    else
      this.fragment.sortDirection = 0;
    TradeHelper.setSortDirection(localLoadTask, this.fragment.holdLossSortView, this.fragment.sortDirection, this.fragment.holdList, "HOLDLOSE", this.fragment.holdAdapter);
    new SortTask().execute(localLoadTask);
  }
}
