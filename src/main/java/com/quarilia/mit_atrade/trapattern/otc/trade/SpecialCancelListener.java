/*
 * Cancel handler for the directed-trade confirmation dialog: re-enables the owner's order button
 * for another attempt, then dismisses the dialog.
 */
package com.quarilia.mit_atrade.trapattern.otc.trade;

import android.content.DialogInterface;

/**
 * 定向取消事件监听类
 */
final class SpecialCancelListener implements DialogInterface.OnClickListener {

    final OtcAtyTransSpecialCP owner;

    SpecialCancelListener(OtcAtyTransSpecialCP owner) {
		this.owner = owner;
    }

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// 设置提交按钮enable
		owner.orderButton.setEnabled(true);

		dialog.dismiss();
	}

};
