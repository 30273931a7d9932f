/*
 * Positive-button handler for the logged-in-elsewhere dialog that ResponseHandler builds. It
 * closes the dialog, resets the trade record of the current pattern and opens the login screen.
 */
package com.quarilia.mit_atrade.commons.util;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import com.quarilia.mit_atrade.ATradeApp;
import com.quarilia.mit_atrade.config.LoginActivity;
import com.quarilia.mit_atrade.trapattern.common.entity.TradeRecord;

final class LogoutClickListener implements DialogInterface.OnClickListener {
	final ResponseHandler owner;
	final Context context;
	
	LogoutClickListener(ResponseHandler owner, Context context) {
		this.owner = owner;
		this.context = context;
	}
	@Override
	public final void onClick(DialogInterface dialogInterface, int index) {		
		dialogInterface.dismiss();
		final TradeRecord tradeRecord = ATradeApp.patternRegistry.getEntry(ATradeApp.currentPattern);
		// Both clearing calls run before the login screen opens, so the next login starts from a
		// reset record.
		tradeRecord.clear();
		tradeRecord.clearPartial();

		Intent intentAtyLogin = new Intent();
		intentAtyLogin.setClass(context,
				LoginActivity.class);
		context.startActivity(intentAtyLogin);

	}
}
