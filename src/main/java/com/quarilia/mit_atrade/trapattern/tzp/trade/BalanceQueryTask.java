/*
 * Runs on a TzpTradeHelper executor thread, calls TzpApi.invoke1013 with the TZP account
 * credentials and posts the reply to the helper's handler as message 10001. The account is looked
 * up in ATradeApp.patternRegistry each time the task runs, not taken from helper.account.
 */
package com.quarilia.mit_atrade.trapattern.tzp.trade;

import android.os.Message;

import com.quarilia.mit_atrade.ATradeApp;
import com.quarilia.mit_atrade.trapattern.ATradePattern;
import com.quarilia.mit_atrade.trapattern.common.entity.TradeRecord;
import com.quarilia.mit_atrade.trapattern.tzp.TzpApi;

import java.util.HashMap;
import java.util.Map;

final class BalanceQueryTask implements Runnable {
	final TzpTradeHelper helper;

	BalanceQueryTask(TzpTradeHelper hlpr) {
		this.helper = hlpr;
	}

	@Override
	public final void run() {
		Message msg = helper.handler.obtainMessage();
		msg.what = 10001;
		Map<String, Object> rtnDatas = new HashMap<String, Object>();
		TzpApi api = new TzpApi();
		Map<String, String> params = new HashMap<String, String>();
		TradeRecord account = ATradeApp.patternRegistry.getEntry(ATradePattern.EnumPattern.TZP);
		params.put("TRADERID", account.getAccount());
		params.put("TRADEPWD", account.getMarket());
		try {
			rtnDatas = api.invoke1013(params);
			// A null return and a thrown exception both leave an empty map in msg.obj, so the
			// receiver of 10001 never gets null.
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
