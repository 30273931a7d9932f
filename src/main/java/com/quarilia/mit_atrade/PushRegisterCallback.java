package com.quarilia.mit_atrade;

import com.quarilia.mit_atrade.commons.base.log.AppLog;
import com.tencent.android.tpush.XGIOperateCallback;
import com.tencent.android.tpush.service.cache.CacheManager;

/**
 * 推送注册回调函数
 * 
 */
final class PushRegisterCallback implements XGIOperateCallback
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
	PushRegisterCallback(AtyWelcome activity)
	{
		this.activity = activity;
	}

	/**
	 * 成功的回调方法
	 * 
	 * @param data
	 *            数据对象
	 * @param registered
	 *            标志位
	 */
	@Override
	public final void onSuccess(Object data, int registered)
	{
		// On success data holds the token the push service handed back.
		AppLog.logWarn("TPush", "注册信鸽推送成功token:" + data);
		// The registration info this call returns is not kept here.
		CacheManager.getRegisterInfo(activity.getApplicationContext());
	}

	/**
	 * 失败的回调方法
	 * 
	 * @param data
	 *            数据对象
	 * @param errCode
	 *            错误码
	 * @param msg
	 *            消息对象
	 */
	@Override
	public final void onFail(Object data, int errCode, String msg)
	{
		// Failure is only logged with its error code and message; nothing here retries the
		// registration.
		AppLog.logWarn("TPush", "注册信鸽推送失败" + "token:" + data + ", errCode:" + errCode + ",msg:" + msg);
	}
}
