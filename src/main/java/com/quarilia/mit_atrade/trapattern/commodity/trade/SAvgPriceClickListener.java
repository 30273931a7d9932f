/*
 * Sorts the summary rows by the SAVGPRICE key on a header tap. It flips contNumToggle and passes
 * it, the matching arrow, the progress bar and summaryAdapter to TradeHelper.setSortDirection,
 * then runs a SortTask on the LoadTask.
 */
package com.quarilia.mit_atrade.trapattern.commodity.trade;

import android.view.View;

import com.quarilia.mit_atrade.trapattern.common.entity.LoadTask;
import com.quarilia.mit_atrade.trapattern.common.task.SortTask;

final class SAvgPriceClickListener implements View.OnClickListener {

    final DealFragment fragment;

    SAvgPriceClickListener(DealFragment dealFragment) {
        this.fragment = dealFragment;
    }

    @Override
    public final void onClick(View view) {
        // Every summary arrow is hidden, so none stays lit from an earlier header.
        SortTask.hideViews(this.fragment.contNumViews);
        LoadTask loadTask = new LoadTask();
        // contNumToggle is shared by all five summary headers, so the direction sent depends on
        // the last tap on any of them and not only on this header.
        if (this.fragment.contNumToggle == 0) {
            this.fragment.contNumToggle = 1;
        } else {
            this.fragment.contNumToggle = 0;
        }
        TradeHelper tradeHelper = this.fragment.presenter;
        TradeHelper.setSortDirection(loadTask, this.fragment.sAvgPriceImageButton, this.fragment.contNumToggle, this.fragment.dealDetailProgress, "SAVGPRICE", this.fragment.summaryAdapter);
        new SortTask().execute(new LoadTask[]{loadTask});
    }
}
