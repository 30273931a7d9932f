package com.quarilia.mit_atrade.trapattern.sale.trade;

import android.content.DialogInterface;

/**
 * Confirms the revoke of selectedWare: closes the dialog, shows the loading dialog and starts the
 * token task that queues the revoke.
 */
final class RevokeConfirmListener implements DialogInterface.OnClickListener {
	final SubscribeQueryFragment fragment;

	RevokeConfirmListener(SubscribeQueryFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		fragment.loadingDialog.show();
		fragment.executeCancelTask();
	}
}
