/*
 * Sort toggle for the quantity column of the order detail list. It matches BailToggleClickListener
 * except for the image button and the "NUM" key given to presenter.setSortDirection. Both
 * listeners flip the same contPriceMode before running the LoadTask on a new SortTask.
 */
package com.quarilia.mit_atrade.trapattern.commodity.trade;

import android.view.View;

import com.quarilia.mit_atrade.trapattern.common.entity.LoadTask;
import com.quarilia.mit_atrade.trapattern.common.task.SortTask;

final class NumToggleClickListener implements View.OnClickListener {

    final TradePreOrdersFragment host;

    NumToggleClickListener(TradePreOrdersFragment source) {
        host = source;
    }

    @Override
    public final void onClick(View view) {
        // 隐藏相关的image
        SortTask.hideViews(host.contPriceViews);
        LoadTask loadTask = new LoadTask();
        // The flag is shared, so clicking here right after the bail toggle continues from the
        // value that toggle left.
        if (host.contPriceMode == 0) {
            host.contPriceMode = 1;
        } else {
            host.contPriceMode = 0;
        }
        host.presenter.setSortDirection(loadTask, host.contPriceImageButton, host.contPriceMode,
                host.detailProgress, "NUM", host.detailAdapter);
        SortTask task = new SortTask();
        task.execute(loadTask);
    }
}
