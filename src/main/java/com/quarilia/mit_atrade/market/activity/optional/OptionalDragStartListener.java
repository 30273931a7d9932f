package com.quarilia.mit_atrade.market.activity.optional;

import com.quarilia.mit_atrade.commons.base.log.AppLog;
import com.quarilia.mit_atrade.third.dslv.DragSortListView;

/**
 * Follows a drag in progress; the list itself changes only on drop.
 */
final class OptionalDragStartListener implements DragSortListView.DragListener {
	final AtyEditOptional optional;

	OptionalDragStartListener(AtyEditOptional optional) {
		this.optional = optional;
	}

	@Override
	public final void drag(int from, int to) {
		AppLog.logDebug("ActiyEditOptional", "拖动自选品种：" + from + " -> " + to);
	}
}
