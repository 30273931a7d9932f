/*
 * Reloads the saved favourites for the current trading pattern into ATradeApp.optionalWareIds. If
 * the background service is bound and that list is not blank, it then asks the service to
 * subscribe to market pushes for those wares.
 */
package com.quarilia.mit_atrade.market.activity.optional;

import android.os.RemoteException;

import com.quarilia.mit_atrade.ATradeApp;
import com.quarilia.mit_atrade.commons.base.log.AppLog;
import com.quarilia.mit_atrade.commons.socket.service.IBackService;
import com.quarilia.mit_atrade.market.prefs.ListPreference;

/**
 * 订阅自选品种的行情推送：本地自选品种记入 ATradeApp.optionalWareIds，由后台服务订阅
 */
final class OptionalSubscribeTask implements Runnable {
	final BackServiceConnection connection;

	OptionalSubscribeTask(BackServiceConnection connection) {
		this.connection = connection;
	}

	@Override
	public final void run() {
		IBackService service = connection.optional.serviceBinder;
		// The favourites are reloaded before the checks below, so optionalWareIds is refreshed
		// whether or not a subscription follows.
		ATradeApp.optionalWareIds = new ListPreference(connection.optional, ATradeApp.currentPattern).load();
		// Nothing to subscribe to without favourites.
		if (service == null || ATradeApp.optionalWareIds == null || "".equals(ATradeApp.optionalWareIds.trim())) {
			return;
		}
		try {
			// A failed remote call is logged and its stack trace printed, and the task ends
			// without retrying.
			service.sendMessage("getOptionalWaresMarket");
		} catch (RemoteException e) {
			AppLog.logInfo(AtyOptionalBase.TAG5, "2、订阅自选行情推送异常========>");
			e.printStackTrace();
		}
	}
}
