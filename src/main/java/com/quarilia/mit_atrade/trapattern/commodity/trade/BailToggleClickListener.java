/*
 * Handles a click on the bail-money sort button of the order detail list. It flips the
 * contPriceMode field, which it shares with NumToggleClickListener, and passes a new LoadTask to
 * presenter.setSortDirection with the "HOLDLOSS" key. It then runs that LoadTask on a new
 * SortTask.
 */
package com.quarilia.mit_atrade.trapattern.commodity.trade;

import android.view.View;

import com.quarilia.mit_atrade.trapattern.common.entity.LoadTask;
import com.quarilia.mit_atrade.trapattern.common.task.SortTask;

final class BailToggleClickListener implements View.OnClickListener {

    final TradePreOrdersFragment host;

    BailToggleClickListener(TradePreOrdersFragment source) {
        host = source;
    }

    @Override
    public final void onClick(View view) {
        // 隐藏相关的image
        SortTask.hideViews(host.contPriceViews);
        LoadTask loadTask = new LoadTask();
        // Any value other than 0 becomes 0. Since loadData starts the mode at 1, the first click
        // sends 0 and the second sends 1.
        if (host.contPriceMode == 0) {
            host.contPriceMode = 1;
        } else {
            host.contPriceMode = 0;
        }
        host.presenter.setSortDirection(loadTask, host.bailMoneyImageButton, host.contPriceMode,
                host.detailProgress, "HOLDLOSS", host.detailAdapter);
        SortTask task = new SortTask();
        task.execute(loadTask);
    }
}
