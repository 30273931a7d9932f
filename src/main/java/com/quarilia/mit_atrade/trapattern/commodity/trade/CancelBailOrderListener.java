package com.quarilia.mit_atrade.trapattern.commodity.trade;

import android.view.View;

import com.quarilia.mit_atrade.kjds.n01.R;
import com.quarilia.mit_atrade.trapattern.common.entity.LoadTask;
import com.quarilia.mit_atrade.trapattern.common.task.SortTask;

/**
 * Flips the shared sort direction and re-sorts the order list by the YKBAIL key.
 */
final class CancelBailOrderListener
  implements View.OnClickListener
{
  final TradeFragment fragment;

  CancelBailOrderListener(TradeFragment paramTradeFragment)
  {
    this.fragment = paramTradeFragment;
  }

  @Override
  public final void onClick(View paramView)
  {
    // The adapter data and the selection are cleared before sorting, and the button text is reset
    // to match the empty selection.
    this.fragment.orderAdapter.clearData();
    this.fragment.selectedOrders.clear();
    this.fragment.cancelButton.setText("确认撤单");
    this.fragment.cancelButton.setBackgroundResource(R.drawable.bg_btn_gray_xml);
    SortTask.hideViews(this.fragment.sortViews);
    LoadTask localLoadTask = new LoadTask();
    // sortOrder is shared with the TRUSTNUM sort, so switching columns continues from the other
    // column's direction. Any value other than 0 becomes 0.
    if (this.fragment.sortOrder == 0)
      this.fragment.sortOrder = 1;
    else
      this.fragment.sortOrder = 0;
    TradeHelper.setSortDirection(localLoadTask, this.fragment.bailSortButton, this.fragment.sortOrder, this.fragment.sortProgressBar, "YKBAIL", this.fragment.orderAdapter);
    new SortTask().execute(new LoadTask[] { localLoadTask });
  }
}
