/*
 * Sorts the pre-order detail list by the NUM column when its button is clicked. It hides the
 * detail indicators, flips detailState between 0 and 1, and passes contPriceNumToggle, the state,
 * the detail spinner and adapter to setSortDirection with a new LoadTask. It then runs that task
 * on a SortTask.
 */
package com.quarilia.mit_atrade.trapattern.preorder;

import android.view.View;

import com.quarilia.mit_atrade.trapattern.common.entity.LoadTask;
import com.quarilia.mit_atrade.trapattern.common.task.SortTask;

final class NumTradeClickListener implements View.OnClickListener{
	final PreOrdersFragment host;
	
	NumTradeClickListener(PreOrdersFragment fragment){
		this.host = fragment;
	}
	
	@Override
	public void onClick(View view) {

		SortTask.hideViews(host.detailViews);

		LoadTask loadTask = new LoadTask();

		// Only 0 becomes 1; any other value becomes 0, so the flag never leaves the 0/1 range.
		if (host.detailState == 0)
		{
			host.detailState = 1;
		}
		else
		{
			host.detailState = 0;
		}

		host.tradeHelper2.setSortDirection(loadTask, host.contPriceNumToggle, host.detailState,
				host.detailProgressBar, "NUM", host.detailAdapter);

		new SortTask().execute(loadTask);
	}

}
