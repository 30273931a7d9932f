/*
 * Closes the shared logout popup when cancel is tapped, and does nothing if it is absent or
 * already hidden.
 */
package com.quarilia.mit_atrade.trapattern.common;

import android.view.View;

/**
 * 退出登录取消监听器，关闭退出登录确认框
 */
final class LogoutCancelListener implements View.OnClickListener
{
	@Override
	public final void onClick(View v)
	{
		if (LogoutDialog.popup != null && LogoutDialog.popup.isShowing())
		{
			LogoutDialog.popup.dismiss();
		}
	}
}
