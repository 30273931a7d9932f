/*
 * Sorts the detail list by the COMMMONEY column when its header button is tapped. It hides the
 * price views, flips the owner's detailSortOrder, lets TradeHelper.setSortDirection fill a
 * LoadTask, and hands that task to a new SortTask.
 */
package com.quarilia.mit_atrade.trapattern.preorder;

import android.view.View;

import com.quarilia.mit_atrade.trapattern.common.entity.LoadTask;
import com.quarilia.mit_atrade.trapattern.common.task.SortTask;
import com.quarilia.mit_atrade.trapattern.commodity.trade.TradeHelper;

final class CommMoneyToggleClickListener
        implements View.OnClickListener {
    final TradeDealFragment owner;

    CommMoneyToggleClickListener(TradeDealFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        SortTask.hideViews(this.owner.priceViews);
        LoadTask loadTask = new LoadTask();
        // detailSortOrder is shared with the NUM column. Clicking there and then here flips the same
        // value: 0 becomes 1, and anything else becomes 0.
        if (this.owner.detailSortOrder == 0) {
            this.owner.detailSortOrder = 1;
        } else {
            this.owner.detailSortOrder = 0;
        }
        TradeHelper tradeHelper = owner.tradeManager;
        // setSortDirection gets the value after the flip, so a first tap from 0 passes 1. The
        // LoadTask has to be filled here, before execute hands it to SortTask.
        TradeHelper.setSortDirection(loadTask, this.owner.commMoneyImageButton, this.owner.detailSortOrder,
                this.owner.detailProgress, "COMMMONEY", this.owner.detailAdapter);
        new SortTask().execute(new LoadTask[]{loadTask});
    }
}
