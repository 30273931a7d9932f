/*
 * Handles a click on the COMMMONEY sort button: it flips the fragment's shared toggleState, sets
 * the arrow and sort order through TzpTradeHelper.bindSortButton, and runs a SortTask over the
 * adapter.
 */
package com.quarilia.mit_atrade.trapattern.tzp.trade;

import android.view.View;

import com.quarilia.mit_atrade.trapattern.common.entity.LoadTask;
import com.quarilia.mit_atrade.trapattern.common.task.SortTask;

final class CommMoneyClickListener implements View.OnClickListener {
	final TzpTradeFragment fragment;

	CommMoneyClickListener(TzpTradeFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View v) {
		SortTask.hideViews(fragment.views);
		LoadTask task = new LoadTask();
		// toggleState is shared with PriceNumClickListener, so after loadData sets it to 1, the
		// first click on either column sorts descending.
		if (fragment.toggleState == 0) {
			fragment.toggleState = 1;
		} else {
			fragment.toggleState = 0;
		}
		TzpTradeHelper.bindSortButton(task,
				fragment.commMoneyImageButton, fragment.toggleState,
				fragment.progressBar,
				"COMMMONEY", fragment.adapter);
		(new SortTask()).execute(new LoadTask[] { task });
	}
}
