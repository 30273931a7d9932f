/*
 * Dialog button handler that only dismisses its dialog; RevokeTask attaches it to the confirm
 * button of the revoke result message.
 */
package com.quarilia.mit_atrade.trapattern.otc.trade;

import android.content.DialogInterface;

/**
 * @ClassName: MessageDismissListener
 * @Description: 关闭消息框的点击事件
 */
final class MessageDismissListener implements DialogInterface.OnClickListener
{

	/**
	 * Stored but not read by onClick.
	 */
	final OtcRevokeFragment owner;

	MessageDismissListener(OtcRevokeFragment otcRevokeFragment)
	{
		this.owner = otcRevokeFragment;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which)
	{
		dialog.dismiss();
	}
}
