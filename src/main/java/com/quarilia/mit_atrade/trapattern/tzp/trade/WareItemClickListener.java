/*
 * Selects a ware from the panel's main ware list. It takes the tapped row's WAREID and finds the
 * same id in wareAdapter. On a match it moves the highlight to the tapped row, refreshes prices
 * and syncs the ware spinner to that index.
 */
package com.quarilia.mit_atrade.trapattern.tzp.trade;

import android.view.View;
import android.widget.AdapterView;

import java.util.Map;

final class WareItemClickListener implements AdapterView.OnItemClickListener {
	final TzpPanelFragment owner;

	WareItemClickListener(TzpPanelFragment panelFragment) {
		owner = panelFragment;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
		Map<String, String> tmpData = (Map<String, String>) owner.wareListAdapter
				.getItem(pos);
		// The scan runs over all of wareAdapter without stopping. The last matching index sets the
		// spinner, and no match leaves everything as it was.
		for (int i=0; i< owner.wareAdapter.getCount(); i++) {
			Map<String, String> testData = (Map<String, String>)
					owner.wareAdapter.getItem(i);
			if (testData.get("WAREID")
					.equals(tmpData.get("WAREID"))) {
				// move the selection to the clicked item
				TzpPanelFragment.switchSelectedView(owner.selectedView, view);
				owner.selectedView = view;
				// selectedView is updated before refreshPrice runs.
				owner.refreshPrice();
				if (owner.wareSpinner.getSelectedItemPosition() != i) {
					owner.wareSpinner.setSelection(i, true);
				}
			}
		}
	}
}
