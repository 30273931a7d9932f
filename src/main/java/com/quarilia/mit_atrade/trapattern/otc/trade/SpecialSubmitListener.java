package com.quarilia.mit_atrade.trapattern.otc.trade;

import android.content.DialogInterface;

/**
 * 定向提交事件监听类
 */
final class SpecialSubmitListener implements DialogInterface.OnClickListener {

    final OtcAtyTransSpecialCP owner;

    SpecialSubmitListener(OtcAtyTransSpecialCP owner) {
		this.owner = owner;
    }

	/**
	 * The button is re-enabled on confirm as well; the loading dialog is shown before requestTokenAndSubmit
	 * is called.
	 */
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// 设置提交按钮enable
		owner.orderButton.setEnabled(true);

		dialog.dismiss();

		// 显示Loading界面
		owner.loadingDialog.setTitle("操作已经提交");
		owner.loadingDialog.setMessage("请稍候……");
		owner.loadingDialog.show();

		owner.requestTokenAndSubmit();
	}

};
