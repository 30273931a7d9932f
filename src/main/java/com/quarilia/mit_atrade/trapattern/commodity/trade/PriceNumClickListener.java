/*
 * Sorts the deal detail rows by the NUM key on a header tap. It flips priceNumToggle and fills a
 * LoadTask through TradeHelper.setSortDirection with the price/num arrow, the progress bar and
 * dealDetailAdapter, then runs it on a SortTask.
 */
package com.quarilia.mit_atrade.trapattern.commodity.trade;

import android.view.View;

import com.quarilia.mit_atrade.trapattern.common.entity.LoadTask;
import com.quarilia.mit_atrade.trapattern.common.task.SortTask;

final class PriceNumClickListener implements View.OnClickListener {

    final DealFragment fragment;

    PriceNumClickListener(DealFragment dealFragment) {
        this.fragment = dealFragment;
    }

    @Override
    public final void onClick(View view) {
        // Both detail arrows are hidden first, so the commission arrow is cleared too.
        SortTask.hideViews(this.fragment.priceNumViews);
        LoadTask loadTask = new LoadTask();
        // The commission header flips this same toggle, so after loadData sets it to 1 a tap on
        // either header sends 0 and the next sends 1.
        if (this.fragment.priceNumToggle == 0) {
            this.fragment.priceNumToggle = 1;
        } else {
            this.fragment.priceNumToggle = 0;
        }
        TradeHelper tradeHelper = this.fragment.presenter;
        TradeHelper.setSortDirection(loadTask, this.fragment.priceNumImageButton, this.fragment.priceNumToggle, this.fragment.dealDetailProgress, "NUM", this.fragment.dealDetailAdapter);
        new SortTask().execute(new LoadTask[]{loadTask});
    }
}
