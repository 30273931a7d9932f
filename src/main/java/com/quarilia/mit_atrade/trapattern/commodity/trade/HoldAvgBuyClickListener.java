/*
 * Toggles the sort direction of the position summary on the BHOLDNUM field when its header is
 * clicked. The direction lives in the fragment's holdLoseMode, which the sell and net listeners
 * also flip. Each click runs a fresh SortTask.
 */
package com.quarilia.mit_atrade.trapattern.commodity.trade;

import android.view.View;

import com.quarilia.mit_atrade.trapattern.common.entity.LoadTask;
import com.quarilia.mit_atrade.trapattern.common.task.SortTask;

/**
 * 买持仓点击排序监听。
 *
 */
final class HoldAvgBuyClickListener implements View.OnClickListener {

    final TradePreOrdersFragment fragment;

    HoldAvgBuyClickListener(TradePreOrdersFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        SortTask.hideViews(fragment.holdLoseViews);
        LoadTask task = new LoadTask();
        // Any value other than 0 becomes 0, so after a sell-column click sets 1, this click sorts
        // with 0.
        fragment.holdLoseMode = ((fragment.holdLoseMode == 0) ? 1 : 0);
        TradeHelper.setSortDirection(task, fragment.holdAvgBuyImageButton, fragment.holdLoseMode, fragment.summaryProgress, "BHOLDNUM", fragment.summaryAdapter);
        new SortTask().execute(task);
    }

}
