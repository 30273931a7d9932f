/*
 * Handles a click on the NUM sort button: it flips the fragment's shared toggleState, sets the
 * arrow and sort order through TzpTradeHelper.bindSortButton, and runs a SortTask over the
 * adapter.
 */
package com.quarilia.mit_atrade.trapattern.tzp.trade;

import android.view.View;

import com.quarilia.mit_atrade.trapattern.common.entity.LoadTask;
import com.quarilia.mit_atrade.trapattern.common.task.SortTask;

final class PriceNumClickListener implements View.OnClickListener {
	final TzpTradeFragment fragment;

	PriceNumClickListener(TzpTradeFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View v) {
		SortTask.hideViews(fragment.views);
		LoadTask task = new LoadTask();
		// The same toggleState serves both columns, so after a COMMMONEY click this click flips
		// the value that click left behind.
		if (fragment.toggleState == 0) {
			fragment.toggleState = 1;
		} else {
			fragment.toggleState = 0;
		}
		TzpTradeHelper.bindSortButton(task,
				fragment.priceNumImageButton, fragment.toggleState,
				fragment.progressBar,
				"NUM", fragment.adapter);
		(new SortTask()).execute(new LoadTask[] { task });
	}
}
