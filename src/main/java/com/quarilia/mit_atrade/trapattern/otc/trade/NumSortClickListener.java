/*
 * Toggles the revoke list's sort direction on ORDER_NUM when the quantity header is clicked, and
 * sorts the adapter's rows in a background SortTask.
 */
package com.quarilia.mit_atrade.trapattern.otc.trade;

import android.view.View;

import com.quarilia.mit_atrade.trapattern.common.task.SortTask;
import com.quarilia.mit_atrade.trapattern.common.entity.LoadTask;

/**
 * @ClassName: NumSortClickListener
 * @Description: 按数量排序
 */
final class NumSortClickListener implements View.OnClickListener
{

    final OtcRevokeFragment owner;

    NumSortClickListener(OtcRevokeFragment otcRevokeFragment)
    {
        this.owner = otcRevokeFragment;
    }

    @Override
    public final void onClick(View v)
    {
        // Hide both revoke-list sort indicators before setSortState picks one.
        SortTask.hideViews(owner.sortButtons);
        LoadTask loadTask = new LoadTask();
        // numSortState is separate from priceSortState, so each column keeps its own direction;
        // onCreateView resets both to 0.
        if (owner.numSortState == 1)
        {
            owner.numSortState = 0;
        }
        else
        {
            owner.numSortState = 1;
        }
        // The fourth-column indicator goes with ORDER_NUM here.
        owner.requestBuilder.setSortState(loadTask, owner.sortButtonFour, owner.numSortState, "ORDER_NUM",
            owner.adapter);
        new SortTask().execute(loadTask);
    }
}
