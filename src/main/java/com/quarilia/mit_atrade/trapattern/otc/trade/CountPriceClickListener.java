/*
 * Toggles the summary table's sort direction on COUNT_PRICE when the column header is clicked. It
 * records that column so later summary results are re-sorted by it, then runs the sort as a
 * background SortTask.
 */
package com.quarilia.mit_atrade.trapattern.otc.trade;

import android.view.View;

import com.quarilia.mit_atrade.trapattern.common.task.SortTask;
import com.quarilia.mit_atrade.trapattern.common.entity.LoadTask;

/**
 * @ClassName: CountPriceClickListener
 * @Description: 点击列名时按COUNT_PRICE对汇总数据进行排序
 */
final class CountPriceClickListener implements View.OnClickListener
{

    final OtcOwnTradeFragment owner;

    CountPriceClickListener(OtcOwnTradeFragment otcOwnTradeFragment)
    {
        this.owner = otcOwnTradeFragment;
    }

    @Override
    public final void onClick(View v)
    {
        // Hide every summary sort indicator first, so only the one passed to setSortState can show
        // afterwards.
        SortTask.hideViews(owner.collectSortButtons);
        LoadTask load = new LoadTask();
        // Flip the direction: 1 becomes 0, while 0 or any other value becomes 1.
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
        owner.collectSortField = "COUNT_PRICE";
        // Fills the LoadTask with the button, direction, field and adapter; this has to happen
        // before execute, which consumes the task.
        owner.sorter.setSortState(load, owner.collectSortThreeButton, owner.collectSortIndex, "COUNT_PRICE", owner.collectAdapter);
        new SortTask().execute(load);
    }

}
