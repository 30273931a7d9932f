/*
 * Removes a swiped-away favourite from the editing list, and drops it from the selected set too.
 */
package com.quarilia.mit_atrade.market.activity.optional;

import com.quarilia.mit_atrade.third.dslv.DragSortListView;

/**
 * 滑动删除：移除该品种
 */
final class OptionalRemoveListener implements DragSortListView.RemoveListener {
	final AtyEditOptional optional;

	OptionalRemoveListener(AtyEditOptional optional) {
		this.optional = optional;
	}

	@Override
	public final void remove(int which) {
		if (optional.listAdapter != null) {
			AtyEditOptional.OptionalItem item = optional.listAdapter.getItem(which);
			// Without this step, selectedCodes could keep an entry for a row that is no longer in
			// the list.
			optional.selectedCodes.remove(item.label);
			optional.listAdapter.remove(item);
		}
	}
}
