/*
 * Sends one named directive to the middleware endpoint and returns the first map parsed from its
 * JSON reply. callApi wraps the API name and optional parameters in a one-element directives list,
 * serializes it to JSON, and posts it with the session through MiddlewareHttpClient. A reply
 * without a result key becomes an empty map, and data is always put back as a string.
 */
package com.quarilia.mit_atrade.trapattern.common.activity;

import com.quarilia.mit_atrade.ATradeApp;
import com.quarilia.mit_atrade.adapter.BaseAdapter;
import com.quarilia.mit_atrade.commons.base.log.AppLog;
import com.quarilia.mit_atrade.commons.exception.ExceptionThrow;
import com.quarilia.mit_atrade.commons.util.http.MiddlewareHttpClient;
import com.quarilia.mit_atrade.commons.util.json.JsonUtil;
import com.quarilia.mit_atrade.commons.util.map.MapUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.renbetix.common.js.JSONUtils;

public final class MidServiceApi extends BaseAdapter {
	/**
	 * Built once when the class loads, so a later change to ATradeApp.serverUrl is not picked up.
	 */
	private static final String baseUrl = ATradeApp.serverUrl + "/midservice/api?";

	public MidServiceApi() {
		super("api?");
	}

	public static Map<String, Object> callApi(Map<String, String> paramMap,
			String paramString) {
		HashMap localHashMap1 = new HashMap();
		HashMap localHashMap2;
		try {
			MiddlewareHttpClient.getInstance();
			String str = baseUrl;
			Map localHashMap3 = new HashMap();
			ArrayList localArrayList = new ArrayList();
			HashMap localHashMap4 = new HashMap();
			localHashMap4.put("api", paramString);
			// An empty parameter map leaves out the params key, so the directive carries only the
			// api name.
			if (paramMap.size() > 0)
				localHashMap4.put("params", paramMap);

			localArrayList.add(localHashMap4);
			// The list is sent as the single form field directives, so the server receives e.g.
			// one entry with api MO0024 and its params.
			localHashMap3.put("directives", JSONUtils.toString(localArrayList));
			String str1 = MiddlewareHttpClient.postWithSession(str, localHashMap3);
			AppLog.logError("LoginAdapter", "请求结果：" + str1);

			localHashMap2 = new HashMap();
			Map localMap = JsonUtil.parseFirstMap(str1);

			// An empty parse or a missing result key throws ExceptionThrow, which the catch below
			// turns into an empty map for the caller.
			if ((MapUtil.isEmpty(localMap)) || (!localMap.containsKey("result"))) {
				AppLog.logError("LoginAdapter", "非按约定传递的json数据========>"
						+ str1);
				throw new ExceptionThrow(ExceptionThrow.EXCE_TYPE_BLLERROR,
						ExceptionThrow.MSG_CONNECT_ERROR);
			}
			localHashMap2.putAll(localMap);

			// When data has no non-blank value or trims to empty it becomes the empty string,
			// otherwise its toString, so callers can call toString on data without a null check.
			if ((!MapUtil.hasNonBlankValue(localMap, "data")) || ("".equals(localMap.get("data").toString().trim())))
				localHashMap2.put("data", "");
			else {
				localHashMap2.put("data", localMap.get("data").toString());
			}
		} catch (ExceptionThrow localExceptionThrow) {
			// Only ExceptionThrow is caught here; any other exception reaches the caller.
			localHashMap2 = localHashMap1;
			localExceptionThrow.printStackTrace();
		}
		return localHashMap2;
	}
}
