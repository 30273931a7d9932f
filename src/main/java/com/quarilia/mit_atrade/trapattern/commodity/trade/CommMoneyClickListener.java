/*
 * Sorts the deal detail rows by the COMMMONEY key on a header tap. It flips priceNumToggle and
 * hands it, with the commission arrow, the progress bar and dealDetailAdapter, to
 * TradeHelper.setSortDirection. It then runs a SortTask on the LoadTask.
 */
package com.quarilia.mit_atrade.trapattern.commodity.trade;

import android.view.View;

import com.quarilia.mit_atrade.trapattern.common.entity.LoadTask;
import com.quarilia.mit_atrade.trapattern.common.task.SortTask;

final class CommMoneyClickListener implements View.OnClickListener {

    final DealFragment fragment;

    CommMoneyClickListener(DealFragment dealFragment) {
        this.fragment = dealFragment;
    }

    @Override
    public final void onClick(View view) {
        // Both detail arrows are hidden, so the price/num arrow does not stay visible next to this
        // one.
        SortTask.hideViews(this.fragment.priceNumViews);
        LoadTask loadTask = new LoadTask();
        // priceNumToggle is shared with the price/num header, and loadData resets it to 1, so the
        // first tap sends 0.
        if (this.fragment.priceNumToggle == 0) {
            this.fragment.priceNumToggle = 1;
        } else {
            this.fragment.priceNumToggle = 0;
        }
        TradeHelper tradeHelper = this.fragment.presenter;
        TradeHelper.setSortDirection(loadTask, this.fragment.commMoneyImageButton, this.fragment.priceNumToggle, this.fragment.dealDetailProgress, "COMMMONEY", this.fragment.dealDetailAdapter);
        new SortTask().execute(new LoadTask[]{loadTask});
    }
}
