/*
 * Binding callback for BackGoService. On connect it stores the AIDL proxy in
 * AtyMarket.socketService and starts a thread that leads to WaresRequestRunnable requesting all
 * ware quotes; on disconnect it clears that field.
 */
package com.quarilia.mit_atrade.market;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.quarilia.mit_atrade.commons.base.log.AppLog;
import com.quarilia.mit_atrade.commons.socket.service.IBackService;

final class BackGoServiceConnection implements ServiceConnection {
	final AtyMarket market;

	BackGoServiceConnection(AtyMarket aty) {
		market = aty;
	}

	@Override
	public final void onServiceDisconnected(ComponentName name) {
		AppLog.logError(AtyMarket.TAG4, "后台服务断开");
		market.socketService = null;
	}

	@Override
	public final void onServiceConnected(ComponentName name, IBinder service) {
		AppLog.logError(AtyMarket.TAG4, "后台服务连接建立");
		market.socketService = IBackService.Stub.asInterface(service);

		new Thread(new ConnectedRunnable(this)).start();
	}

}
