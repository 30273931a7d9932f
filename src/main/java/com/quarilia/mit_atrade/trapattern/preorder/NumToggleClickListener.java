/*
 * Sorts the detail list by the NUM column on a tap. It shares detailSortOrder and the priceViews
 * group with the COMMMONEY listener, and runs the sort through a new SortTask.
 */
package com.quarilia.mit_atrade.trapattern.preorder;

import android.view.View;

import com.quarilia.mit_atrade.trapattern.common.entity.LoadTask;
import com.quarilia.mit_atrade.trapattern.common.task.SortTask;
import com.quarilia.mit_atrade.trapattern.commodity.trade.TradeHelper;

final class NumToggleClickListener implements View.OnClickListener {
    final TradeDealFragment owner;

    NumToggleClickListener(TradeDealFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        SortTask.hideViews(this.owner.priceViews);
        LoadTask loadTask = new LoadTask();
        // detailSortOrder is a 0/1 toggle shared with the price column. 0 becomes 1, and any other
        // value, such as 1 or 2, becomes 0.
        if (this.owner.detailSortOrder == 0) {
            this.owner.detailSortOrder = 1;
        } else {
            this.owner.detailSortOrder = 0;
        }
        TradeHelper tradeHelper = owner.tradeManager;
        // The flipped order, priceNumImageButton and detailAdapter go into the LoadTask, which
        // must be set up before execute passes it on.
        TradeHelper.setSortDirection(loadTask, this.owner.priceNumImageButton, this.owner.detailSortOrder,
                this.owner.detailProgress, "NUM", this.owner.detailAdapter);
        new SortTask().execute(new LoadTask[]{loadTask});
    }
}
