/*
 * Tracks the binding to the background socket service. Connecting stores the remote proxy in
 * activity.socketClient and starts a new subscription. Disconnecting clears socketClient, so
 * queued tasks that null-check it send nothing.
 */
package com.quarilia.mit_atrade.trademarket.activity;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.quarilia.mit_atrade.commons.base.log.AppLog;
import com.quarilia.mit_atrade.commons.socket.service.IBackService;
import com.quarilia.mit_atrade.market.activity.OrderBookFactory;

final class BackServiceConnection implements ServiceConnection {
	final AtyPlaceOrder activity;

	BackServiceConnection(AtyPlaceOrder activity) {
		this.activity = activity;
	}

	@Override
	public void onServiceDisconnected(ComponentName componentName) {
		AppLog.logError(AtyPlaceOrder.logTag, "后台服务断开");
		activity.socketClient = null;
	}

	@Override
	public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
		AppLog.logError(AtyPlaceOrder.logTag, "后台服务连接建立");
		activity.socketClient = IBackService.Stub
				.asInterface(iBinder);
		activity.resetKLineState();
		// The remote sendMessage call runs on OrderBookFactory.executor, not on the main thread
		// where onServiceConnected is called.
		OrderBookFactory.executor.execute(new ServiceConnectedSubscribeTask(this));
	}
}
