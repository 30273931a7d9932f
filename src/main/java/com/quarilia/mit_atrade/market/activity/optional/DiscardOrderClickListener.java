/*
 * Handles the dialog button that leaves editing without saving: it closes the dialog, opens the
 * favourites screen and finishes the editing screen, and saveOrder is never called.
 */
package com.quarilia.mit_atrade.market.activity.optional;

import android.content.DialogInterface;

/**
 * 不保存编辑，回到自选
 */
final class DiscardOrderClickListener implements DialogInterface.OnClickListener {
	final AtyEditOptional optional;

	DiscardOrderClickListener(AtyEditOptional optional) {
		this.optional = optional;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		AtyEditOptional.openActivity(optional, AtyOptional.class);
		optional.finish();
	}
}
