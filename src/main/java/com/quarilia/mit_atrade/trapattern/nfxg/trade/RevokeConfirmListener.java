/*
 * Positive-button handler of the revoke confirmation dialog: it closes the dialog, then starts the
 * token request that leads to submission.
 */
package com.quarilia.mit_atrade.trapattern.nfxg.trade;

import android.content.DialogInterface;

final class RevokeConfirmListener implements DialogInterface.OnClickListener {
	
	final RevokeFragment fragment;
	
	RevokeConfirmListener(RevokeFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		
		fragment.requestRevokeToken();
	}

}
