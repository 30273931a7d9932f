package com.quarilia.mit_atrade;

import android.content.DialogInterface;

/**
 * 离开弹出框选择监听器
 *
 */
final class ExitDialogListener implements DialogInterface.OnClickListener
{
	/**
	 * 欢迎页面
	 */
	final AtyWelcome activity;

	/**
	 * 构造器
	 *
	 * @param activity
	 *            页面对象
	 */
	ExitDialogListener(AtyWelcome activity)
	{
		this.activity = activity;
	}

	/**
	 * 按钮点击触发方法
	 *
	 * @param dialog
	 *            弹出框口
	 * @param which
	 *            点击按钮
	 */
	@Override
	public final void onClick(DialogInterface dialog, int which)
	{
		// Any button, whatever which is, dismisses the dialog and then finishes the welcome page.
		dialog.dismiss();
		activity.finish();
	}
}
