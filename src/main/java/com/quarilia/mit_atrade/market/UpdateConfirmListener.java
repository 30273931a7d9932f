/*
 * Positive-button handler for the update dialog: it closes the dialog, starts a download of the
 * result's DOWNURL through AppInstallUtil, then finishes the activity.
 */
package com.quarilia.mit_atrade.market;

import android.app.Activity;
import android.content.DialogInterface;

import com.quarilia.mit_atrade.commons.util.AppInstallUtil;

import java.util.Map;

public final class UpdateConfirmListener implements DialogInterface.OnClickListener {
	private final Activity market;
	private final Map updateInfo;

	public UpdateConfirmListener(Activity aty, Map info) {
		market = aty;
		updateInfo = info;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		// DOWNURL is read without a check, so the update result passed in must contain it.
		new AppInstallUtil(market).download(updateInfo.get("DOWNURL").toString());
		market.finish();
	}
}
