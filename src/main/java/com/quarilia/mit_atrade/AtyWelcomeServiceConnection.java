/*
 * Receives Android's bind callbacks for the background service and keeps the welcome page's
 * socketService field in step with them: it is set to an IBackService view of the binder on
 * connect and reset to null on disconnect, so code reading that field must expect null.
 */
package com.quarilia.mit_atrade;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.quarilia.mit_atrade.commons.base.log.AppLog;
import com.quarilia.mit_atrade.commons.socket.service.IBackService;

/**
 * 与后台服务的连接
 * 
 */
final class AtyWelcomeServiceConnection implements ServiceConnection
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
	AtyWelcomeServiceConnection(AtyWelcome activity)
	{
		this.activity = activity;
	}

	/**
	 * 连接被关闭的回调方法
	 * 
	 * @param name
	 *            组件名
	 */
	@Override
	public final void onServiceDisconnected(ComponentName name)
	{
		AppLog.logError(AtyWelcome.logTag, "后台服务断开");
		// Android calls this when the service's process goes away, not on an ordinary unbind.
		activity.socketService = null;
	}

	/**
	 * 连接建立的回调方法
	 * 
	 * @param name
	 *            组件名
	 * @param service
	 *            绑定对象
	 */
	@Override
	public final void onServiceConnected(ComponentName name, IBinder service)
	{
		AppLog.logError(AtyWelcome.logTag, "后台服务连接建立");
		activity.socketService = IBackService.Stub.asInterface(service);
	}
}
