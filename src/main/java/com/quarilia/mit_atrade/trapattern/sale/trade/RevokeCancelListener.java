/*
 * Negative-button handler of the revoke confirmation dialog; selectedWare keeps the tapped row
 * until the next tap replaces it.
 */
package com.quarilia.mit_atrade.trapattern.sale.trade;

import android.content.DialogInterface;

/**
 * Only dismisses the dialog; no revoke is sent.
 */
final class RevokeCancelListener implements DialogInterface.OnClickListener {
	final SubscribeQueryFragment fragment;

	RevokeCancelListener(SubscribeQueryFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
