/*
 * Handles the finish-editing tap: saveOrder stores the current order before the favourites screen
 * opens, then the editing screen finishes so going back does not return to it.
 */
package com.quarilia.mit_atrade.market.activity.optional;

import android.view.View;

/**
 * 完成编辑：保存当前顺序，回到自选
 */
final class EditClickListener implements View.OnClickListener {
	final AtyEditOptional optional;

	EditClickListener(AtyEditOptional optional) {
		this.optional = optional;
	}

	@Override
	public final void onClick(View v) {
		AtyEditOptional.saveOrder(optional);
		AtyEditOptional.openActivity(optional, AtyOptional.class);
		optional.finish();
	}
}
