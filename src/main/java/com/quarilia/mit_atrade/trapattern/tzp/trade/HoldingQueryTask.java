/*
 * Calls TzpApi.invoke1010 on an executor thread with the credentials from helper.account, and
 * posts the reply to helper.handler as message 10004.
 */
package com.quarilia.mit_atrade.trapattern.tzp.trade;

import android.os.Message;

import com.quarilia.mit_atrade.trapattern.tzp.TzpApi;

import java.util.HashMap;
import java.util.Map;

final class HoldingQueryTask implements Runnable {
	final TzpTradeHelper helper;

	HoldingQueryTask(TzpTradeHelper hlpr) {
		this.helper = hlpr;
	}

	@Override
	public final void run() {
		TzpApi api = new TzpApi();
		Message msg = helper.handler.obtainMessage();
		msg.what = 10004;
		Map<String, Object> rtnDatas = new HashMap<String, Object>();
		Map<String, String> params = new HashMap<String, String>();
		params.put("TRADERID", helper.account.getAccount());
		params.put("TRADEPWD", helper.account.getMarket());
		try {
			// A null return is passed on as null, while a thrown exception leaves the empty map
			// created above.
			rtnDatas = api.invoke1010(params);
		} catch (Exception e) {
			e.printStackTrace();
		}
		msg.obj = rtnDatas;
		msg.sendToTarget();
	}
}
