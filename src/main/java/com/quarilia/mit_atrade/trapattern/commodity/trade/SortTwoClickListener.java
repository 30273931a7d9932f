/*
 * Sorts the query rows on sortKeyTwo when the fourth title button is clicked, which only the
 * transfer query wires up. It shares sortState with SortOneClickListener: 0 gives ascending and
 * sets 1, and any other value gives descending and sets 0. Each click runs a new SortTask.
 */
package com.quarilia.mit_atrade.trapattern.commodity.trade;

import android.view.View;

import com.quarilia.mit_atrade.kjds.n01.R;
import com.quarilia.mit_atrade.trapattern.common.entity.LoadTask;
import com.quarilia.mit_atrade.trapattern.common.task.SortTask;

/**
 * 查询结果 第2列排序
 * <p>点击触发排序</p>
 *
 */
final class SortTwoClickListener implements View.OnClickListener {

    final JqTradeQueryFragment fragment;

    SortTwoClickListener(JqTradeQueryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        // Clears both arrows first; only sortButtonTwo is shown again below.
        SortTask.hideViews(fragment.sortViews);
        LoadTask task = null;
        if (fragment.sortState == 0) {
            fragment.sortState = 1;
            fragment.sortButtonTwo.setImageResource(R.drawable.ic_arrow_up);
            fragment.sortButtonTwo.setVisibility(View.VISIBLE);

            task = new LoadTask(LoadTask.SORT_ASCENDING, fragment.sortKeyTwo, fragment.adapter);
        } else {
            fragment.sortState = 0;
            fragment.sortButtonTwo.setImageResource(R.drawable.ic_arrow_down);
            fragment.sortButtonTwo.setVisibility(View.VISIBLE);

            task = new LoadTask(LoadTask.SORT_DESCENDING, fragment.sortKeyTwo, fragment.adapter);
        }
        new SortTask().execute(task);
    }

}
