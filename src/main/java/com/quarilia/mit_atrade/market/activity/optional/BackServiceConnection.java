/*
 * Connection to the push service for the optional list. On connect it stores the binder on the
 * activity and starts a background thread running OptionalSubscribeTask; on disconnect it clears
 * the binder.
 */
package com.quarilia.mit_atrade.market.activity.optional;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.quarilia.mit_atrade.commons.base.log.AppLog;
import com.quarilia.mit_atrade.commons.socket.service.IBackService;

/**
 * 行情推送服务连接：连接建立后订阅自选品种的行情推送。
 */
final class BackServiceConnection implements ServiceConnection {
	final AtyOptionalBase optional;

	BackServiceConnection(AtyOptionalBase optional) {
		this.optional = optional;
	}

	@Override
	public final void onServiceConnected(ComponentName name, IBinder service) {
		AppLog.logInfo(AtyOptionalBase.TAG5, "后台服务连接建立");
		// Set before the thread starts, so it is already in place when the subscribe task runs.
		optional.serviceBinder = IBackService.Stub.asInterface(service);
		// The socket write must not run on the main thread.
		new Thread(new OptionalSubscribeTask(this)).start();
	}

	@Override
	public final void onServiceDisconnected(ComponentName name) {
		AppLog.logInfo(AtyOptionalBase.TAG5, "后台服务断开");
		// Called only when the service ends unexpectedly; the activity sees null afterwards.
		optional.serviceBinder = null;
	}
}
