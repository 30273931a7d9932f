/*
 * Closes the order dialog on cancel and enables the submit button again, so another order can be
 * sent.
 */
package com.quarilia.mit_atrade.trapattern.tzp.trade;

import android.content.DialogInterface;

final class CancelDialogClickListener implements DialogInterface.OnClickListener {
	final TzpPanelFragment owner;

	CancelDialogClickListener(TzpPanelFragment panelFragment) {
		owner = panelFragment;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		owner.submitButton.setEnabled(true);
		dialog.dismiss();
	}
}
