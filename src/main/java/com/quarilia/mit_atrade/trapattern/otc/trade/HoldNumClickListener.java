/*
 * Toggles the detail table's sort direction on HOLD_NUM when that column header is clicked, and
 * runs the sort as a background SortTask.
 */
package com.quarilia.mit_atrade.trapattern.otc.trade;

import android.view.View;

import com.quarilia.mit_atrade.trapattern.common.task.SortTask;
import com.quarilia.mit_atrade.trapattern.common.entity.LoadTask;

/**
 * @ClassName: HoldNumClickListener
 * @Description: 点击列名时按HOLD_NUM对明细数据进行排序
 */
final class HoldNumClickListener implements View.OnClickListener
{

    final OtcOwnTradeFragment owner;

    HoldNumClickListener(OtcOwnTradeFragment otcOwnTradeFragment)
    {
        this.owner = otcOwnTradeFragment;
    }

    @Override
    public final void onClick(View v)
    {
        // Clear all detail sort indicators before one is set again.
        SortTask.hideViews(owner.detailSortButtons);
        LoadTask load = new LoadTask();
        // detailSortIndex is shared with the HOLD_DIFF header, so after a HOLD_DIFF click that
        // left it at 1, this click sets 0.
        if (owner.detailSortIndex == 1)
        {
            owner.detailSortIndex = 0;
        }
        else
        {
            owner.detailSortIndex = 1;
        }
        // The third-column indicator and HOLD_NUM field are loaded into the task before it runs.
        owner.sorter.setSortState(load, owner.detailSortThreeButton, owner.detailSortIndex, "HOLD_NUM", owner.detailAdapter);
        new SortTask().execute(load);
    }
}
