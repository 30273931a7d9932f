/*
 * Sorts the holdings list by the "BSFLOAT" field when the fourth column title is clicked; the
 * chosen direction is kept in the owning StoreFragment beside the other two column states.
 */
package com.quarilia.mit_atrade.trapattern.tzp.trade;

import android.view.View;

import com.quarilia.mit_atrade.kjds.n01.R;
import com.quarilia.mit_atrade.trapattern.common.task.SortTask;
import com.quarilia.mit_atrade.trapattern.common.entity.LoadTask;

final class FloatSortListener implements View.OnClickListener {
    final StoreFragment owner;

    FloatSortListener(StoreFragment storeFragment) {
        owner = storeFragment;
    }

    @Override
    public final void onClick(View v) {
        // Resetting the other two states means a reload applies this column's sort alone.
        owner.canNumSortState = owner.costPriceSortState = 0;
        // Clicks toggle the state: 0 or 2 gives 1 (ascending, up arrow), and 1 gives 2
        // (descending, down arrow).
        if (owner.floatSortState == 0 || owner.floatSortState == 2) {
            owner.floatSortState = 1;
        } else {
            owner.floatSortState = 2;
        }
        SortTask.hideViews(owner.sortArrowViews);
        if (owner.floatSortState != 0) {
            LoadTask task = null;
            if (owner.floatSortState == 1) { // 升序
                owner.sortBtnFour.setImageResource(R.drawable.ic_arrow_up);
                owner.sortBtnFour.setVisibility(View.VISIBLE);
                task = new LoadTask(LoadTask.SORT_ASCENDING, "BSFLOAT", owner.adapter);
            } else { // 降序
                owner.sortBtnFour.setImageResource(R.drawable.ic_arrow_down);
                owner.sortBtnFour.setVisibility(View.VISIBLE);
                task = new LoadTask(LoadTask.SORT_DESCENDING, "BSFLOAT", owner.adapter);
            }
            // Each click starts a fresh SortTask, given a LoadTask that holds the direction, the
            // field key and the shared adapter.
            new SortTask().execute(task);
        }
    }
}
