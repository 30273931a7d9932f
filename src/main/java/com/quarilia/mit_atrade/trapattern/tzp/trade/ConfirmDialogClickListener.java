/*
 * On confirm, enables the submit button again, closes the dialog and shows the progress dialog
 * with a submitted/please-wait text. It then hands over to the panel's waitDef.
 */
package com.quarilia.mit_atrade.trapattern.tzp.trade;

import android.content.DialogInterface;

final class ConfirmDialogClickListener implements DialogInterface.OnClickListener {
	final TzpPanelFragment owner;

	ConfirmDialogClickListener(TzpPanelFragment panelFragment) {
		owner = panelFragment;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		owner.submitButton.setEnabled(true);
		dialog.dismiss();
		owner.progressDialog.setTitle("操作已经提交");
		owner.progressDialog.setMessage("请稍候……");
		owner.progressDialog.show();
		// The progress dialog is shown before waitDef is called.
		owner.waitDef();
	}
}
