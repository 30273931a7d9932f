/*
 * Tracks the background socket service for the quotation screen. On connect it stores the service
 * interface in quotation.socketService and starts a worker thread that subscribes to all wares. On
 * disconnect it clears that field.
 */
package com.quarilia.mit_atrade.market.activity.quotation;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.quarilia.mit_atrade.commons.base.log.AppLog;
import com.quarilia.mit_atrade.commons.socket.service.IBackService;

/**
 * 行情推送服务连接：连接建立后订阅全部品种的行情推送。
 */
final class SocketServiceConnection implements ServiceConnection {
	final AtyQuotationBase quotation;

	SocketServiceConnection(AtyQuotationBase quotation) {
		this.quotation = quotation;
	}

	@Override
	public final void onServiceConnected(ComponentName name, IBinder service) {
		AppLog.logInfo(AtyQuotationBase.logTag, "后台服务连接建立");
		// The field is set before the thread starts, because QuotationSubscribeTask reads
		// socketService and returns early when it is null.
		quotation.socketService = IBackService.Stub.asInterface(service);
		// The socket write must not run on the main thread.
		new Thread(new QuotationSubscribeTask(this)).start();
	}

	@Override
	public final void onServiceDisconnected(ComponentName name) {
		AppLog.logInfo(AtyQuotationBase.logTag, "后台服务断开");
		quotation.socketService = null;
	}
}
