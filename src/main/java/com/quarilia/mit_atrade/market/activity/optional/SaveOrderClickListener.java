/*
 * Dialog counterpart of the finish-editing button: it dismisses the dialog, stores the edited
 * order with saveOrder, opens the favourites screen and finishes the editing one.
 */
package com.quarilia.mit_atrade.market.activity.optional;

import android.content.DialogInterface;

/**
 * 保存编辑后的顺序，回到自选
 */
final class SaveOrderClickListener implements DialogInterface.OnClickListener {
	final AtyEditOptional optional;

	SaveOrderClickListener(AtyEditOptional optional) {
		this.optional = optional;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		AtyEditOptional.saveOrder(optional);
		AtyEditOptional.openActivity(optional, AtyOptional.class);
		optional.finish();
	}
}
