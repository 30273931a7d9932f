/*
 * Runs the version check for the favourites screen: it builds a request that carries the update
 * type and the app version from resources, fetches it, and posts the reply as msg.obj to the
 * screen's handler as message 11004.
 */
package com.quarilia.mit_atrade.market.activity.optional;

import android.os.Message;

import com.quarilia.mit_atrade.adapter.CommonAdapter;
import com.quarilia.mit_atrade.kjds.n01.R;

import java.util.HashMap;
import java.util.Map;

/**
 * 进入自选时的版本检查，结果以11004发回（应答为空时由11004再检查一次）。
 */
final class OptionalInitTask implements Runnable {
	final AtyOptionalBase optional;

	OptionalInitTask(AtyOptionalBase optional) {
		this.optional = optional;
	}

	@Override
	public final void run() {
		// The message comes from the screen's handler, so sendToTarget delivers it to that
		// handler's thread whichever thread runs this task.
		Message msg = optional.handler.obtainMessage(11004);
		CommonAdapter adapter = new CommonAdapter();
		Map<String, String> params = new HashMap<String, String>();
		params.put("TYPE", optional.getResources().getString(R.string.update_market));
		params.put("VERSION", optional.getResources().getString(R.string.versionName));
		msg.obj = adapter.fetchWithParams(params);
		msg.sendToTarget();
	}
}
