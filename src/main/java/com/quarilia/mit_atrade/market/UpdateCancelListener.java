/*
 * Negative-button handler for the update dialog, added only when UPDATEFLG is B; it closes the
 * dialog and leaves the app running.
 */
package com.quarilia.mit_atrade.market;

import android.app.Activity;
import android.content.DialogInterface;

public final class UpdateCancelListener implements DialogInterface.OnClickListener {
	private final Activity market;

	public UpdateCancelListener(Activity aty) {
		market = aty;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
