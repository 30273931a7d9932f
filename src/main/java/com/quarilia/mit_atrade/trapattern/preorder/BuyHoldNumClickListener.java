/*
 * Sorts the pre-order summary list by the BHOLDNUM column when its button is clicked. It hides the
 * summary sort indicators and flips the shared summaryState between 0 and 1. It then passes the
 * new state, the indicator, the progress bar and the adapter to TradeHelper.setSortDirection along
 * with a fresh LoadTask, and runs that task on a SortTask.
 */
package com.quarilia.mit_atrade.trapattern.preorder;

import android.view.View;

import com.quarilia.mit_atrade.trapattern.common.entity.LoadTask;
import com.quarilia.mit_atrade.trapattern.common.task.SortTask;

final class BuyHoldNumClickListener implements View.OnClickListener{

	final PreOrdersFragment host;
	
	BuyHoldNumClickListener(PreOrdersFragment preOrdersFragment){
		this.host = preOrdersFragment;
	}

	@Override
	public void onClick(View view) {

		SortTask.hideViews(host.summaryViews);

		LoadTask loadTask = new LoadTask();

		// Any value other than 0 becomes 0, so starting from the 1 set in loadData, successive
		// clicks give 0, 1, 0.
		if (host.summaryState == 0)
		{
			host.summaryState = 1;
		}
		else
		{
			host.summaryState = 0;
		}

		host.tradeHelper2.setSortDirection(loadTask, host.bHoldNumAvgPriceToggle,
				host.summaryState, host.summaryProgressBar, "BHOLDNUM",
				host.summaryAdapter);

		new SortTask().execute(loadTask);
	}

}
