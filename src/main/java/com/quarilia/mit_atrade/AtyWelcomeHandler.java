package com.quarilia.mit_atrade;

import android.os.Handler;
import android.os.Message;

/**
 * 欢迎页Handler
 *
 */
final class AtyWelcomeHandler extends Handler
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
	AtyWelcomeHandler(AtyWelcome activity)
	{
		this.activity = activity;
	}

	/**
	 * 收到消息后交给欢迎页面处理
	 *
	 * @param msg
	 *            消息内容
	 */
	@Override
	public final void handleMessage(Message msg)
	{
		// Every message is passed to the page whatever its what code; this class does no filtering
		// of its own.
		AtyWelcome.handleWelcomeMessage(activity, msg);
	}
}
