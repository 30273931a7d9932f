/*
 * Runs on a helper executor thread, calls TzpApi.invoke1011 with the TZP account credentials and
 * posts the reply as message 10002. Like BalanceQueryTask, it reads the account from the registry
 * at run time rather than using helper.account.
 */
package com.quarilia.mit_atrade.trapattern.tzp.trade;

import android.os.Message;

import com.quarilia.mit_atrade.ATradeApp;
import com.quarilia.mit_atrade.trapattern.ATradePattern;
import com.quarilia.mit_atrade.trapattern.common.entity.TradeRecord;
import com.quarilia.mit_atrade.trapattern.tzp.TzpApi;

import java.util.HashMap;
import java.util.Map;

final class PositionQueryTask implements Runnable {
	final TzpTradeHelper helper;

	PositionQueryTask(TzpTradeHelper hlpr) {
		this.helper = hlpr;
	}

	@Override
	public final void run() {
		Message msg = helper.handler.obtainMessage();
		msg.what = 10002;
		Map<String, Object> rtnDatas = new HashMap<String, Object>();
		TzpApi api = new TzpApi();
		Map<String, String> params = new HashMap<String, String>();
		TradeRecord account = ATradeApp.patternRegistry.getEntry(ATradePattern.EnumPattern.TZP);
		params.put("TRADERID", account.getAccount());
		params.put("TRADEPWD", account.getMarket());
		try {
			rtnDatas = api.invoke1011(params);
			// A null return and a caught exception both leave an empty map, so 10002 never carries
			// null.
			if (rtnDatas == null) {
				rtnDatas = new HashMap<String, Object>();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		msg.obj = rtnDatas;
		msg.sendToTarget();
	}
}
