/*
 * Binds the fragment to a background socket service: on connection the binder is wrapped as
 * IBackService, stored in the fragment's socketService field, and a message is sent at once; when
 * the connection drops, the field is cleared.
 */
package com.quarilia.mit_atrade.trapattern.otc.trade;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

import com.quarilia.mit_atrade.commons.base.log.AppLog;
import com.quarilia.mit_atrade.commons.socket.service.IBackService;

/**
 * 服务连接
 * 
 */
final class BackgroundServiceConnection implements ServiceConnection
{
	final OtcOpenClosePositionFragment fragment;
	BackgroundServiceConnection(OtcOpenClosePositionFragment fragment)
	{
		this.fragment = fragment;
	}
	
	@Override
	public void onServiceDisconnected(ComponentName name)
	{
		AppLog.logError(OtcOpenClosePositionFragment.logTag, "后台服务断开");
		// Cleared so that code in the fragment using socketService can detect the lost service
		// with a null check.
		fragment.socketService = null;
	}

	@Override
	public void onServiceConnected(ComponentName name, IBinder service)
	{
		AppLog.logError(OtcOpenClosePositionFragment.logTag, "后台服务连接建立");
		fragment.socketService = IBackService.Stub.asInterface(service);
		try
		{
			fragment.socketService.sendMessage("");
		} catch (RemoteException e)
		{
			AppLog.logInfo(OtcOpenClosePositionFragment.logTag, "2、行情订阅品种异常========>");
			e.printStackTrace();
		}
	}
}
