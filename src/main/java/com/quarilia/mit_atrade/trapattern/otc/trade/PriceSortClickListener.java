/*
 * Toggles the revoke list's sort direction on ORDER_PRICE when the price header is clicked, and
 * sorts the adapter's rows in a background SortTask.
 */
package com.quarilia.mit_atrade.trapattern.otc.trade;

import android.view.View;

import com.quarilia.mit_atrade.trapattern.common.task.SortTask;
import com.quarilia.mit_atrade.trapattern.common.entity.LoadTask;

/**
 * @ClassName: PriceSortClickListener
 * @Description: 按价格排序
 */
final class PriceSortClickListener implements View.OnClickListener
{

    final OtcRevokeFragment owner;

    PriceSortClickListener(OtcRevokeFragment otcRevokeFragment)
    {
        this.owner = otcRevokeFragment;
    }

    @Override
    public final void onClick(View v)
    {
        // Hide both revoke-list sort indicators before setSortState picks one.
        SortTask.hideViews(owner.sortButtons);
        LoadTask loadTask = new LoadTask();
        // priceSortState is independent of numSortState, so switching columns does not carry the
        // other column's direction over.
        if (owner.priceSortState == 1)
        {
            owner.priceSortState = 0;
        }
        else
        {
            owner.priceSortState = 1;
        }
        // The third-column indicator goes with ORDER_PRICE here.
        owner.requestBuilder.setSortState(loadTask, owner.sortButtonThree, owner.priceSortState, "ORDER_PRICE",
            owner.adapter);
        new SortTask().execute(loadTask);
    }
}
