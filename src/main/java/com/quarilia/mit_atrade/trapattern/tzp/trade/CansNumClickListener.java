/*
 * Re-sorts the ware list by the CANSNUM column in the same way as the other sort buttons. It
 * deselects, hides the sort views, flips the direction, binds a LoadTask and runs a SortTask.
 */
package com.quarilia.mit_atrade.trapattern.tzp.trade;

import android.view.View;

import com.quarilia.mit_atrade.trapattern.common.task.SortTask;
import com.quarilia.mit_atrade.trapattern.common.entity.LoadTask;

final class CansNumClickListener implements View.OnClickListener {
	final TzpPanelFragment owner;

	CansNumClickListener(TzpPanelFragment panelFragment) {
		owner = panelFragment;
	}

	@Override
	public final void onClick(View v) {
		TzpPanelFragment.deselectView(owner.selectedView);
		// hide the sort views
		SortTask.hideViews(owner.sortViews);
		// sort the datas
		LoadTask loadTask = new LoadTask();
		// sortState is a single field on the panel shared by every sort button. After sorting
		// BSFLOAT into state 1, tapping this button sorts CANSNUM with state 0 rather than
		// starting over.
		if (owner.sortState == 0){
			owner.sortState = 1;
		} else {
			owner.sortState = 0;
		}
		owner.helper.bindSortButton(loadTask, owner.cansNumButton, owner.sortState,
				owner.progressBar, "CANSNUM", owner.wareListAdapter);
		new SortTask().execute(new LoadTask[]{loadTask});
	}
}
