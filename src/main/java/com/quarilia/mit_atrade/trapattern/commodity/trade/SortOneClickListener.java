/*
 * Sorts the query rows on sortKeyOne each time the third title button is clicked, alternating the
 * direction. The flag is the fragment's sortState. For example, with sortState at 0 a click here
 * sorts ascending and sets it to 1, so a following click on the second column sorts descending.
 * Each click runs its LoadTask on a new SortTask.
 */
package com.quarilia.mit_atrade.trapattern.commodity.trade;

import android.view.View;

import com.quarilia.mit_atrade.kjds.n01.R;
import com.quarilia.mit_atrade.trapattern.common.entity.LoadTask;
import com.quarilia.mit_atrade.trapattern.common.task.SortTask;

/**
 * 查询结果 第1列排序
 * <p>点击触发排序</p>
 *
 */
final class SortOneClickListener implements View.OnClickListener {

    final JqTradeQueryFragment fragment;

    SortOneClickListener(JqTradeQueryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        // Both arrows are passed to hideViews before this column's arrow is set visible below.
        SortTask.hideViews(fragment.sortViews);
        LoadTask task = null;
        // sortState is shared with SortTwoClickListener. At 0 it becomes 1, shows ic_arrow_up and
        // sends SORT_ASCENDING; otherwise it returns to 0 with ic_arrow_down and SORT_DESCENDING.
        if (fragment.sortState == 0) {
            fragment.sortState = 1;
            fragment.sortButtonOne.setImageResource(R.drawable.ic_arrow_up);
            fragment.sortButtonOne.setVisibility(View.VISIBLE);

            task = new LoadTask(LoadTask.SORT_ASCENDING, fragment.sortKeyOne, fragment.adapter);
        } else {
            fragment.sortState = 0;
            fragment.sortButtonOne.setImageResource(R.drawable.ic_arrow_down);
            fragment.sortButtonOne.setVisibility(View.VISIBLE);

            task = new LoadTask(LoadTask.SORT_DESCENDING, fragment.sortKeyOne, fragment.adapter);
        }
        new SortTask().execute(task);
    }

}
