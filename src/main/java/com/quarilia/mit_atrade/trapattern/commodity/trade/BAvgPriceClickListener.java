/*
 * Sorts the summary rows by the BAVGPRICE key when its header is tapped. It flips the fragment's
 * contNumToggle between 0 and 1. It passes the new value, this header's arrow, the progress bar,
 * the key and summaryAdapter to TradeHelper.setSortDirection, then runs a SortTask on the filled
 * LoadTask.
 */
package com.quarilia.mit_atrade.trapattern.commodity.trade;

import android.view.View;

import com.quarilia.mit_atrade.trapattern.common.entity.LoadTask;
import com.quarilia.mit_atrade.trapattern.common.task.SortTask;

final class BAvgPriceClickListener implements View.OnClickListener {

    final DealFragment fragment;

    BAvgPriceClickListener(DealFragment dealFragment) {
        this.fragment = dealFragment;
    }

    @Override
    public final void onClick(View view) {
        // All five summary arrows are hidden first, so no other column keeps an arrow after this
        // tap.
        SortTask.hideViews(this.fragment.contNumViews);
        LoadTask loadTask = new LoadTask();
        // The toggle is shared by all five summary headers and loadData starts it at 1, so a first
        // tap on any header passes 0.
        if (this.fragment.contNumToggle == 0) {
            this.fragment.contNumToggle = 1;
        } else {
            this.fragment.contNumToggle = 0;
        }
        TradeHelper tradeHelper = this.fragment.presenter;
        TradeHelper.setSortDirection(loadTask, this.fragment.bAvgPriceImageButton, this.fragment.contNumToggle, this.fragment.dealDetailProgress, "BAVGPRICE", this.fragment.summaryAdapter);
        new SortTask().execute(new LoadTask[]{loadTask});
    }
}
