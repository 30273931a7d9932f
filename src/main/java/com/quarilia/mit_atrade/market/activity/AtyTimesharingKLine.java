/*
 * Reuses the order page's chart screen unchanged and adds only a binding to the push service for
 * the visible lifetime. The service is bound in onStart and unbound in onStop, and its binder is
 * kept in iBackService while connected.
 */
package com.quarilia.mit_atrade.market.activity;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.quarilia.mit_atrade.commons.base.log.AppLog;
import com.quarilia.mit_atrade.commons.socket.service.BackGoService;
import com.quarilia.mit_atrade.commons.socket.service.IBackService;
import com.quarilia.mit_atrade.trademarket.activity.AtyPlaceOrder;

/**
 * 行情详情：分时走势与K线。与下单页是同一个图表界面（五档、明细、分时、K线及切换品种），
 * 由行情、自选和现货报盘的列表打开，extra "ListArray" 为所点的 EntyMarket，
 * 品种列表和下标取自 ATradeApp.patternRegistry。
 */
public class AtyTimesharingKLine extends AtyPlaceOrder {
	public static final String TAG = AppLog.simpleNameOf(AtyTimesharingKLine.class, true);

	/** 当前K线页码 */
	static int pageIndex = 1;

	/** 行情推送服务 */
	IBackService iBackService;

	private final KLineLoader kLineLoader = new KLineLoader(this);

	@Override
	protected void onStart() {
		super.onStart();
		// The static K-line page index is reset on each start, so every return begins from page 1;
		// the value is shared by all instances.
		pageIndex = 1;
		bindService(new Intent(this, BackGoService.class), kLineLoader, Context.BIND_AUTO_CREATE);
	}

	@Override
	protected void onStop() {
		// onServiceDisconnected is not called on unbind, so the binder reference is cleared here
		// directly.
		unbindService(kLineLoader);
		iBackService = null;
		super.onStop();
	}

	/**
	 * K线分页请求所用的推送服务连接。
	 */
	final class KLineLoader implements ServiceConnection {
		final AtyTimesharingKLine activity;

		KLineLoader(AtyTimesharingKLine activity) {
			this.activity = activity;
		}

		@Override
		public final void onServiceConnected(ComponentName name, IBinder service) {
			// Converts the raw binder into the IBackService proxy; until this runs, iBackService
			// is null.
			activity.iBackService = IBackService.Stub.asInterface(service);
		}

		@Override
		public final void onServiceDisconnected(ComponentName name) {
			activity.iBackService = null;
		}
	}
}
