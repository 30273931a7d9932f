package com.quarilia.mit_atrade.market;

import android.content.DialogInterface;

final class UpdateCancelListener implements DialogInterface.OnClickListener {
	private final AtyMarket market;

	UpdateCancelListener(AtyMarket aty) {
		market = aty;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
