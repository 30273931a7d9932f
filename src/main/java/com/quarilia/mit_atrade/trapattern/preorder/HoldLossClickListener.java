/*
 * Sorts the pre-order detail list by the HOLDLOSS column when its button is clicked. It hides the
 * detail indicators, flips detailState between 0 and 1, and passes bailMoneyLoseToggle, the state,
 * the detail spinner and adapter to setSortDirection with a new LoadTask. It then runs that task
 * on a SortTask.
 */
package com.quarilia.mit_atrade.trapattern.preorder;

import android.view.View;

import com.quarilia.mit_atrade.trapattern.common.entity.LoadTask;
import com.quarilia.mit_atrade.trapattern.common.task.SortTask;

final class HoldLossClickListener implements android.view.View.OnClickListener{
	
	final PreOrdersFragment host;
	
	HoldLossClickListener(PreOrdersFragment fragment){
		this.host = fragment;
	}

	@Override
	public void onClick(View v) {
		SortTask.hideViews(host.detailViews);

		LoadTask loadTask = new LoadTask();

		// detailState is shared with NumTradeClickListener; starting from the 1 set in loadData,
		// the first click of either column gives 0.
		if (host.detailState == 0)
		{
			host.detailState = 1;
		}
		else
		{
			host.detailState = 0;
		}

		host.tradeHelper2.setSortDirection(loadTask, host.bailMoneyLoseToggle, host.detailState,
				host.detailProgressBar, "HOLDLOSS", host.detailAdapter);

		new SortTask().execute(loadTask);
	}

}
