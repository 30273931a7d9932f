/*
 * Links the buy fragment to a bound background service. On connect it stores the service's
 * IBackService proxy in the fragment's socketHelper field and starts a thread that requests market
 * data. On disconnect it clears that field, so code reading socketHelper must allow for null.
 */
package com.quarilia.mit_atrade.trapattern.sale.trade;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.quarilia.mit_atrade.commons.base.log.AppLog;
import com.quarilia.mit_atrade.commons.socket.service.IBackService;

final class BuyServiceConnection implements ServiceConnection {
	final SaleFragmentBuy buyFragment;

	BuyServiceConnection(SaleFragmentBuy buyFragment) {
		this.buyFragment = buyFragment;
	}

	@Override
	public final void onServiceDisconnected(ComponentName componentname) {
		AppLog.logError(SaleFragmentBuy.TAG, "后台服务断开");
		this.buyFragment.socketHelper = null;
	}

	@Override
	public final void onServiceConnected(ComponentName componentname,
			IBinder paramIBinder) {
		AppLog.logError(SaleFragmentBuy.TAG, "后台服务连接建立");
		this.buyFragment.socketHelper = IBackService.Stub.asInterface(paramIBinder);
		// Android delivers this callback on the main thread, so the remote call is moved to a new
		// thread.
		new Thread(new BuyServiceQueryRunnable(this)).start();
	}
}
