/*
 * Toggles the detail table's sort direction on HOLD_DIFF when that column header is clicked, and
 * runs the sort as a background SortTask.
 */
package com.quarilia.mit_atrade.trapattern.otc.trade;

import android.view.View;

import com.quarilia.mit_atrade.trapattern.common.task.SortTask;
import com.quarilia.mit_atrade.trapattern.common.entity.LoadTask;

/**
 * @ClassName: HoldDiffClickListener
 * @Description: 点击列名时按HOLD_DIFF对明细数据进行排序
 */
final class HoldDiffClickListener implements View.OnClickListener
{

    final OtcOwnTradeFragment owner;

    HoldDiffClickListener(OtcOwnTradeFragment otcOwnTradeFragment)
    {
        this.owner = otcOwnTradeFragment;
    }

    @Override
    public final void onClick(View v)
    {
        // Clear all detail sort indicators before one is set again.
        SortTask.hideViews(owner.detailSortButtons);
        LoadTask load = new LoadTask();
        // detailSortIndex is shared with the HOLD_NUM header, so after a HOLD_NUM click that left
        // it at 1, this click sets 0.
        if (owner.detailSortIndex == 1)
        {
            owner.detailSortIndex = 0;
        }
        else
        {
            owner.detailSortIndex = 1;
        }
        // Unlike the summary listeners, no pending flag or sort field is stored on the owner.
        owner.sorter.setSortState(load, owner.detailSortFourButton, owner.detailSortIndex, "HOLD_DIFF", owner.detailAdapter);
        new SortTask().execute(load);
    }
}
