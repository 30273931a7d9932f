/*
 * Sorts the pre-order summary list by the HOLDLOSE column when its button is clicked. It hides the
 * summary indicators and flips summaryState between 0 and 1. It then passes wareHoldLoseToggle,
 * the state, the progress bar and the adapter to setSortDirection with a new LoadTask and runs it
 * on a SortTask.
 */
package com.quarilia.mit_atrade.trapattern.preorder;

import android.view.View;

import com.quarilia.mit_atrade.trapattern.common.entity.LoadTask;
import com.quarilia.mit_atrade.trapattern.common.task.SortTask;

final class HoldLoseClickListener implements View.OnClickListener{
	
	final PreOrdersFragment host;
	
	HoldLoseClickListener(PreOrdersFragment preOrdersFragment){
		this.host = preOrdersFragment;
	}

	@Override
	public void onClick(View v) {

		SortTask.hideViews(host.summaryViews);

		LoadTask loadTask = new LoadTask();

		// summaryState is shared with BuyHoldNumClickListener, so a click here continues from
		// whatever direction the other column left.
		if (host.summaryState == 0)
		{
			host.summaryState = 1;
		}
		else
		{
			host.summaryState = 0;
		}

		host.tradeHelper2.setSortDirection(loadTask, host.wareHoldLoseToggle, host.summaryState,
				host.summaryProgressBar, "HOLDLOSE",
				host.summaryAdapter);

		new SortTask().execute(loadTask);
	}

}
