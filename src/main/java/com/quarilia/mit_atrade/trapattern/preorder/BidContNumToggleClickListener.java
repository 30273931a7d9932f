package com.quarilia.mit_atrade.trapattern.preorder;

import android.view.View;

import com.quarilia.mit_atrade.trapattern.common.entity.LoadTask;
import com.quarilia.mit_atrade.trapattern.common.task.SortTask;
import com.quarilia.mit_atrade.trapattern.commodity.trade.TradeHelper;

final class BidContNumToggleClickListener
        implements View.OnClickListener {
    final TradeDealFragment owner;

    BidContNumToggleClickListener(TradeDealFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        SortTask.hideViews(this.owner.summaryButtons);
        LoadTask loadTask = new LoadTask();
        // summarySortOrder is shared with the other summary columns. A click here flips whatever
        // direction the last summary click left: 0 becomes 1, and anything else becomes 0.
        if (this.owner.summarySortOrder == 0) {
            this.owner.summarySortOrder = 1;
        } else {
            this.owner.summarySortOrder = 0;
        }
        TradeHelper tradeHelper = owner.tradeManager;
        // "BCONTNUM" picks the column, and the result goes to summaryAdapter.
        TradeHelper.setSortDirection(loadTask, this.owner.bContNumSFlatImageButton, this.owner.summarySortOrder,
                this.owner.detailProgress, "BCONTNUM", this.owner.summaryAdapter);
        new SortTask().execute(new LoadTask[]{loadTask});
    }
}
