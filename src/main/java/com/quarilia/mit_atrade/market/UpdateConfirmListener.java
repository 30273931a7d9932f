package com.quarilia.mit_atrade.market;

import android.content.DialogInterface;

import com.quarilia.mit_atrade.commons.util.AppInstallUtil;

import java.util.Map;

final class UpdateConfirmListener implements DialogInterface.OnClickListener {
	private final AtyMarket market;
	private final Map updateInfo;

	UpdateConfirmListener(AtyMarket aty, Map info) {
		market = aty;
		updateInfo = info;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		new AppInstallUtil(market).installFromUrl(updateInfo.get("DOWNURL").toString());
		market.finish();
	}
}
