/*
 * Waits off the main thread, checking every 200 ms until the app's expected init count matches its
 * loaded items or five checks pass. It then posts message 11111 to the welcome page's handler, so
 * the handler is reached once per run whether loading finished or not.
 */
package com.quarilia.mit_atrade;

import android.os.Message;

import com.quarilia.mit_atrade.adapter.CommonAdapter;
import com.quarilia.mit_atrade.commons.base.log.AppLog;

import java.util.HashMap;
import java.util.Map;

/**
 * 初始化等待线程
 *
 */
final class InitWaitThread extends Thread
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
	InitWaitThread(AtyWelcome activity)
	{
		this.activity = activity;
	}

	/**
	 * 运行方法
	 */
	@Override
	public final void run()
	{
		Message msg = activity.handler.obtainMessage(11111);

		CommonAdapter prepostmm = new CommonAdapter();
		Map<String, Object> initialMap = new HashMap<String, Object>();
		int iTimes = 0;
		while (true)
		{
			try
			{
				Thread.currentThread().sleep(200);
			}
			catch (InterruptedException e)
			{
				e.printStackTrace();
			}

			// The limit is tested after the sleep, so there are six sleeps at most: iTimes 0 to 4
			// each get a load check, and on the sixth pass iTimes is 5 and the loop gives up.
			if (iTimes == 5)
			{
				AppLog.logError(AtyWelcome.logTag, "######@@@@@@初始化页面未完成初始化工作@@@@@@######" + ATradeApp.initExpectedCount + ATradeApp.initLoadedItems.size());
				break;
			}

			// Both counts must be non-zero, so nothing expected yet keeps the loop waiting instead
			// of matching 0 == 0.
			if (ATradeApp.initExpectedCount != 0 && ATradeApp.initLoadedItems.size() != 0 && ATradeApp.initExpectedCount == ATradeApp.initLoadedItems.size())
			{
				break;
			}
			iTimes++;
		}
		msg.obj = initialMap;
		msg.sendToTarget();
	}
}
