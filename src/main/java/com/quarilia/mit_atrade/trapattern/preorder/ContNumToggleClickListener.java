/*
 * Sorts the summary list by the CONTNUM column on a tap. It hides the summary buttons, flips the
 * owner's summarySortOrder, and lets TradeHelper.setSortDirection fill a LoadTask with that order,
 * the button, a progress view and the summary adapter. A new SortTask then runs on that task.
 */
package com.quarilia.mit_atrade.trapattern.preorder;

import android.view.View;

import com.quarilia.mit_atrade.trapattern.common.entity.LoadTask;
import com.quarilia.mit_atrade.trapattern.common.task.SortTask;
import com.quarilia.mit_atrade.trapattern.commodity.trade.TradeHelper;

final class ContNumToggleClickListener implements View.OnClickListener {
    final TradeDealFragment owner;

    ContNumToggleClickListener(TradeDealFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        SortTask.hideViews(this.owner.summaryButtons);
        LoadTask loadTask = new LoadTask();
        // summarySortOrder is shared by all five summary columns, so each click flips the direction
        // left by the last one: 0 becomes 1, anything else 0.
        if (this.owner.summarySortOrder == 0) {
            this.owner.summarySortOrder = 1;
        } else {
            this.owner.summarySortOrder = 0;
        }
        TradeHelper tradeHelper = owner.tradeManager;
        // The detailProgress view is passed here even though this is a summary column, so the same
        // progress view serves both lists.
        TradeHelper.setSortDirection(loadTask, this.owner.wareContNumButton, this.owner.summarySortOrder,
                this.owner.detailProgress, "CONTNUM", this.owner.summaryAdapter);
        new SortTask().execute(new LoadTask[]{loadTask});
    }
}
