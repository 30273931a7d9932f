package com.quarilia.mit_atrade.trapattern.otc.trade;

import android.content.DialogInterface;

import com.quarilia.mit_atrade.commons.widget.dialog.CustomProgressDialog;

final class SubmitConfirmListener implements DialogInterface.OnClickListener
{
	final OtcOpenClosePositionFragment fragment;
	SubmitConfirmListener(OtcOpenClosePositionFragment fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		// The order button is enabled again once the dialog is confirmed.
		fragment.orderButton.setEnabled(true);
		dialog.dismiss();

		CustomProgressDialog.setTitle("操作已经提交");
		CustomProgressDialog.setMessage("请稍候……");
		// The progress dialog is shown before submitWithToken, so it is already up while the order is
		// sent.
		fragment.progressDialog.show();
		// 点击确定发送报单请求
		fragment.submitWithToken();
	}

}
