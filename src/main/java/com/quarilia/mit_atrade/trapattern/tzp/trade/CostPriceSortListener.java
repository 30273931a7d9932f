/*
 * Sorts the holdings list by the "COSTPRICE" field when the third column title is clicked, and
 * stores the direction in the owning StoreFragment so a reload of the list can sort it again the
 * same way.
 */
package com.quarilia.mit_atrade.trapattern.tzp.trade;

import android.view.View;

import com.quarilia.mit_atrade.kjds.n01.R;
import com.quarilia.mit_atrade.trapattern.common.task.SortTask;
import com.quarilia.mit_atrade.trapattern.common.entity.LoadTask;

final class CostPriceSortListener implements View.OnClickListener {
    final StoreFragment owner;

    CostPriceSortListener(StoreFragment storeFragment) {
        owner = storeFragment;
    }

    @Override
    public final void onClick(View v) {
        // Only one column stays sorted, because the other two are reset to unsorted.
        owner.canNumSortState = owner.floatSortState = 0;
        // The first click sorts ascending (state 1), and each later click flips between 1 and 2
        // (descending).
        if (owner.costPriceSortState == 0 || owner.costPriceSortState == 2) {
            owner.costPriceSortState = 1;
        } else {
            owner.costPriceSortState = 2;
        }
        // Every arrow is hidden before this column's arrow is set and shown.
        SortTask.hideViews(owner.sortArrowViews);
        if (owner.costPriceSortState != 0) {
            LoadTask task = null;
            if (owner.costPriceSortState == 1) { // 升序
                owner.sortBtnThree.setImageResource(R.drawable.ic_arrow_up);
                owner.sortBtnThree.setVisibility(View.VISIBLE);
                task = new LoadTask(LoadTask.SORT_ASCENDING, "COSTPRICE", owner.adapter);
            } else { // 降序
                owner.sortBtnThree.setImageResource(R.drawable.ic_arrow_down);
                owner.sortBtnThree.setVisibility(View.VISIBLE);
                task = new LoadTask(LoadTask.SORT_DESCENDING, "COSTPRICE", owner.adapter);
            }
            new SortTask().execute(task);
        }
    }
}
