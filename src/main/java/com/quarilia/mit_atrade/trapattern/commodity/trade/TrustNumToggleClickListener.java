/*
 * Sorts the fragment's list by TRUSTNUM when clicked. It drops cached row views and the current
 * selection, and resets the revoke button's text and gray background because no rows stay
 * selected. It then toggles the sort direction and runs a SortTask with a LoadTask prepared by
 * TradeHelper.setSortDirection.
 */
package com.quarilia.mit_atrade.trapattern.commodity.trade;

import android.view.View;

import com.quarilia.mit_atrade.kjds.n01.R;
import com.quarilia.mit_atrade.trapattern.common.entity.LoadTask;
import com.quarilia.mit_atrade.trapattern.common.task.SortTask;

final class TrustNumToggleClickListener
  implements View.OnClickListener
{
  final TradeFragment fragment;

  TrustNumToggleClickListener(TradeFragment paramTradeFragment)
  {
    this.fragment = paramTradeFragment;
  }

  @Override
  public final void onClick(View paramView)
  {
    this.fragment.adapter.clearViewCache();
    this.fragment.selectedKeys.clear();
    this.fragment.revokeButton.setText("确认撤单");
    this.fragment.revokeButton.setBackgroundResource(R.drawable.bg_btn_gray_xml);
    // Every sort arrow is hidden here. setSortDirection then makes only this column's arrow and
    // the progress bar visible.
    SortTask.hideViews(this.fragment.imageButtons);
    LoadTask localLoadTask = new LoadTask();
    // state (the sort direction) is shared with the YKBAIL sort, so switching columns continues from the other
    // column's direction. Any value other than 0 becomes 0.
    if (this.fragment.state == 0)
      this.fragment.state = 1;
    else
      this.fragment.state = 0;
    TradeHelper.setSortDirection(localLoadTask, this.fragment.trustPriceNumImageButton, this.fragment.state, this.fragment.progressBar, "TRUSTNUM", this.fragment.adapter);
    new SortTask().execute(new LoadTask[] { localLoadTask });
  }
}
