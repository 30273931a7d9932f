/*
 * Sort toggle for the hold-lose column of the position summary list. It flips holdLoseMode and
 * hands a new LoadTask to the presenter with the summary's progress bar and adapter and the
 * "HOLDLOSE" key. It then runs the LoadTask on a new SortTask.
 */
package com.quarilia.mit_atrade.trapattern.commodity.trade;

import android.view.View;

import com.quarilia.mit_atrade.trapattern.common.entity.LoadTask;
import com.quarilia.mit_atrade.trapattern.common.task.SortTask;

final class HoldLossToggleClickListener implements View.OnClickListener {

    final TradePreOrdersFragment host;

    HoldLossToggleClickListener(TradePreOrdersFragment source) {
        host = source;
    }

    @Override
    public void onClick(View view) {
        // The summary's four sort images are passed here, not the detail list's contPriceViews.
        SortTask.hideViews(host.holdLoseViews);
        LoadTask loadTask = new LoadTask();
        // loadData sets the mode to 1, so the clicks send 0, 1, 0 and so on.
        if (host.holdLoseMode == 0) {
            host.holdLoseMode = 1;
        } else {
            host.holdLoseMode = 0;
        }
        host.presenter.setSortDirection(loadTask, host.holdLoseWareImageButton, host.holdLoseMode,
                host.summaryProgress, "HOLDLOSE", host.summaryAdapter);
        SortTask task = new SortTask();
        task.execute(loadTask);
    }
}
