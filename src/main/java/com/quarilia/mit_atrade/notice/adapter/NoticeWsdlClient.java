/*
 * Sends a POST through MiddlewareHttpClient.postWithSession to a path under the server's admin
 * prefix and returns the JSON reply as a map. The constructor hands the relative WSDL path to
 * BaseAdapter, while requestWsdl is static and builds its own URL from the key it is given. The
 * reply is validated and normalised the same way as in NoticeListSource.fetchList. In addition,
 * the raw reply text is logged when it is rejected.
 */
package com.quarilia.mit_atrade.notice.adapter;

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

/**
 * WSDL接口调用类
 */
public final class NoticeWsdlClient extends BaseAdapter {

	/** 实例化WSDL接口调用类 */
	public NoticeWsdlClient() {
		// Relative path for WSDL requests, handed to BaseAdapter.
		super("wsdlAdapter.action?");
	}

	/**
	 * 发送请求并解析返回的json数据，出错时返回空Map
	 */
	public static Map<String, Object> requestWsdl(String key,
			Map<String, String> params) {

		Map<String, Object> result = new HashMap<String, Object>();

		try {
			// Adds "data"="json" to the caller's map, so params must be mutable and non-null.
			params.put("data", "json");
			String resultStr = MiddlewareHttpClient.getInstance()
					.postWithSession(ATradeApp.serverUrl + "/admin" + key, params);

			result = new HashMap<String, Object>();

			Map<String, String> resultJson = JsonUtil.parseMap(resultStr);

			// A reply that is empty or lacks "code" or "success" is logged and refused by throwing
			// before putAll, so the caller gets an empty map.
			if (MapUtil.isEmpty(resultJson)
					|| !resultJson.containsKey("code")
					|| !resultJson.containsKey("success")) {
				AppLog.logError("NewsAdapter", "非按约定传递的json数据========>"
						+ resultStr);
				throw new ExceptionThrow(ExceptionThrow.EXCE_TYPE_BLLERROR,
						ExceptionThrow.MSG_CONNECT_ERROR);
			}

			result.putAll(resultJson);

			// "data" is stored as its JSON text, or as an empty ArrayList when absent or blank, so
			// callers see either a String or a List.
			if (MapUtil.hasNonBlankValue(resultJson, "data")
					&& !"".equals(resultJson.get("data").toString().trim())) {

				result.put("data", resultJson.get("data").toString());

			} else {

				result.put("data", new ArrayList<Map<String, String>>());
			}

		} catch (ExceptionThrow e) {
			e.printStackTrace();
		}

		return result;
	}

}
