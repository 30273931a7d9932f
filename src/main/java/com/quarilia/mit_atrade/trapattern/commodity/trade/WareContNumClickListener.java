/*
 * Sorts the summary rows by the CONTNUM key when its header is tapped. It flips contNumToggle and
 * hands the value, this header's arrow, the progress bar and summaryAdapter to
 * TradeHelper.setSortDirection. A new SortTask then runs the filled LoadTask.
 */
package com.quarilia.mit_atrade.trapattern.commodity.trade;

import android.view.View;

import com.quarilia.mit_atrade.trapattern.common.entity.LoadTask;
import com.quarilia.mit_atrade.trapattern.common.task.SortTask;

final class WareContNumClickListener implements View.OnClickListener {

    final DealFragment fragment;

    WareContNumClickListener(DealFragment dealFragment) {
        this.fragment = dealFragment;
    }

    @Override
    public final void onClick(View view) {
        // Hides every summary arrow so only the tapped column's arrow can be set afterwards.
        SortTask.hideViews(this.fragment.contNumViews);
        LoadTask loadTask = new LoadTask();
        // The toggle only moves between 0 and 1 and is shared with the other four summary headers.
        if (this.fragment.contNumToggle == 0) {
            this.fragment.contNumToggle = 1;
        } else {
            this.fragment.contNumToggle = 0;
        }
        TradeHelper tradeHelper = this.fragment.presenter;
        TradeHelper.setSortDirection(loadTask, this.fragment.wareContNumImageButton, this.fragment.contNumToggle, this.fragment.dealDetailProgress, "CONTNUM", this.fragment.summaryAdapter);
        new SortTask().execute(new LoadTask[]{loadTask});
    }
}
