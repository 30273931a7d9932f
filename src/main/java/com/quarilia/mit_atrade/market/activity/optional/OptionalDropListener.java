/*
 * Moves a dragged favourite to the position where it is dropped, within the editing screen's list
 * adapter.
 */
package com.quarilia.mit_atrade.market.activity.optional;

import com.quarilia.mit_atrade.third.dslv.DragSortListView;

/**
 * 拖动排序：把拖动的品种移到放下的位置
 */
final class OptionalDropListener implements DragSortListView.DropListener {
	final AtyEditOptional optional;

	OptionalDropListener(AtyEditOptional optional) {
		this.optional = optional;
	}

	@Override
	public final void drop(int from, int to) {
		// A drop onto its own slot needs no change, and without an adapter there is nothing to
		// move; after the removal, to is read as an index into the shorter list, so from 1 to 3 in
		// [A,B,C,D] gives [A,C,D,B].
		if (from != to && optional.listAdapter != null) {
			AtyEditOptional.OptionalItem item = optional.listAdapter.getItem(from);
			optional.listAdapter.remove(item);
			optional.listAdapter.insert(item, to);
		}
	}
}
