/*
 * Closes the notice saying that favourites were withdrawn from the server; it only dismisses the
 * dialog and changes neither the list nor the screen.
 */
package com.quarilia.mit_atrade.market.activity.optional;

import android.content.DialogInterface;

/**
 * 关闭“已从行情服务器撤下”的提示
 */
final class RemovedNoticeClickListener implements DialogInterface.OnClickListener {
	final AtyEditOptional optional;

	RemovedNoticeClickListener(AtyEditOptional optional) {
		this.optional = optional;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
