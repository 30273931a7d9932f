/*
 * Posts a request to a path under the server's admin prefix and turns the JSON reply into a map
 * for the caller. The constructor hands the column list endpoint to AdapterHolder, while fetchList
 * is static and builds its own URL from the key it is given. A reply is accepted only if it parses
 * to a non-empty map with both "code" and "success" keys. Its "data" entry is then normalised to
 * either its string form or an empty list.
 */
package com.quarilia.mit_atrade.notice;

import com.quarilia.mit_atrade.ATradeApp;
import com.quarilia.mit_atrade.adapter.AdapterHolder;
import com.quarilia.mit_atrade.commons.exception.ExceptionThrow;
import com.quarilia.mit_atrade.commons.util.http.MiddlewareHttpClient;
import com.quarilia.mit_atrade.commons.util.json.JsonUtil;
import com.quarilia.mit_atrade.commons.util.map.MapUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 栏目列表数据请求
 */
public final class NoticeListSource extends AdapterHolder {

	/** 初始化栏目列表接口地址 */
	public NoticeListSource() {
		super(ATradeApp.serverUrl + "/controller/column/listData?");
	}

	/**
	 * 发送请求并解析返回的json数据，出错时返回空Map
	 */
	public static Map<String, Object> fetchList(String key,
			Map<String, String> params) {

		Map<String, Object> result = new HashMap<String, Object>();

		try {
			// This writes into the caller's map, so params must be mutable and non-null. A null
			// map throws a NullPointerException that this method does not catch.
			params.put("data", "json");
			// The URL is serverUrl + "/admin" + key, through MiddlewareHttpClient.postWithToken.
			String resultStr = MiddlewareHttpClient.getInstance()
					.postWithToken(ATradeApp.serverUrl + "/admin" + key, params);

			result = new HashMap<String, Object>();

			Map<String, String> resultJson = JsonUtil.parseMap(resultStr);

			// A rejected reply throws before putAll, so the catch below returns a map with no
			// entries.
			if (MapUtil.isEmpty(resultJson)
					|| !resultJson.containsKey("code")
					|| !resultJson.containsKey("success")) {
				throw new ExceptionThrow(ExceptionThrow.EXCE_TYPE_BLLERROR,
						ExceptionThrow.MSG_CONNECT_ERROR);
			}

			result.putAll(resultJson);

			// "data" ends up either as a String holding the raw JSON text, or as an empty
			// ArrayList when absent or blank, so callers must handle both types.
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
