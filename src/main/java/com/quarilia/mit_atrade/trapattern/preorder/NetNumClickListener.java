/*
 * Click handler that re-sorts the summary list by the NETNUM column. It hides the summary sort
 * indicators and flips summaryState. It then hands a LoadTask to TradeHelper.setSortDirection with
 * the new direction, indicator, progress bar and adapter, and runs that task in a SortTask.
 */
package com.quarilia.mit_atrade.trapattern.preorder;

import android.view.View;

import com.quarilia.mit_atrade.trapattern.common.entity.LoadTask;
import com.quarilia.mit_atrade.trapattern.common.task.SortTask;
import com.quarilia.mit_atrade.trapattern.commodity.trade.TradeHelper;

/**
 * 交易净数量
 */
final class NetNumClickListener implements View.OnClickListener {
    final PreOrdersFragment fragment;

    NetNumClickListener(PreOrdersFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        SortTask.hideViews(this.fragment.summaryViews);
        LoadTask task = new LoadTask();
        // summaryState is shared with HoldNumClickListener, so a click on either column flips the
        // same value: 0 becomes 1 and anything else becomes 0.
        if(this.fragment.summaryState == 0) {
            this.fragment.summaryState = 1;
        } else {
            this.fragment.summaryState = 0;
        }

        TradeHelper helper = this.fragment.tradeHelper2;
        TradeHelper.setSortDirection(task, this.fragment.buySalNetNumToggle, this.fragment.summaryState, this.fragment.summaryProgressBar, "NETNUM", this.fragment.summaryAdapter);
        SortTask sortTask = new SortTask();
        LoadTask[] loadTasks = new LoadTask[]{task};
        sortTask.execute(loadTasks);
    }
}
