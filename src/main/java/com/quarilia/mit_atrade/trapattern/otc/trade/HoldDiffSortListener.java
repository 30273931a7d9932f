/*
 * Toggles the summary table's sort direction on HOLD_DIFF when its header is clicked. It stores
 * HOLD_DIFF as the column by which later summary results are re-sorted, then sorts in a background
 * SortTask.
 */
package com.quarilia.mit_atrade.trapattern.otc.trade;

import android.view.View;

import com.quarilia.mit_atrade.trapattern.common.task.SortTask;
import com.quarilia.mit_atrade.trapattern.common.entity.LoadTask;

/**
 * @ClassName: HoldDiffSortListener
 * @Description: 点击列名时按HOLD_DIFF对汇总数据进行排序
 */
final class HoldDiffSortListener implements View.OnClickListener
{

    final OtcOwnTradeFragment owner;

    HoldDiffSortListener(OtcOwnTradeFragment otcOwnTradeFragment)
    {
        this.owner = otcOwnTradeFragment;
    }

    @Override
    public final void onClick(View v)
    {
        // Hide every summary sort indicator, so only the fourth column's button is shown after
        // setSortState.
        SortTask.hideViews(owner.collectSortButtons);
        LoadTask load = new LoadTask();
        // collectSortIndex is shared with the COUNT_PRICE header, so switching columns flips
        // whatever direction that header left: after it set 1, this click sets 0.
        if (owner.collectSortIndex == 1)
        {
            owner.collectSortIndex = 0;
        }
        else
        {
            owner.collectSortIndex = 1;
        }
        owner.collectSortPending = true;
        // From now on each fresh collect result is re-sorted by this column.
        owner.collectSortField = "HOLD_DIFF";
        // The LoadTask must be filled here before execute hands it to the background sort.
        owner.sorter.setSortState(load, owner.collectSortFourButton, owner.collectSortIndex, "HOLD_DIFF", owner.collectAdapter);
        new SortTask().execute(load);
    }

}
