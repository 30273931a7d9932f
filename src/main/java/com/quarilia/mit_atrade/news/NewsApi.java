/*
 * Sends news requests to the server and turns the JSON reply into a map. post adds data=json to
 * the caller's parameters, posts them with the session to serverUrl + "/admin" + url, and parses
 * the reply into string pairs. A reply lacking "code" or "success" raises ExceptionThrow, which is
 * caught inside, so the caller then gets an empty map instead of an exception.
 */
package com.quarilia.mit_atrade.news;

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
 * @类功能说明:资讯相关http请求
 */
public final class NewsApi extends BaseAdapter {
	
    /**
     * 基础配置构造方法
     */
    public NewsApi() {
    	// Passes the adapter path to BaseAdapter; the static post below does not use it.
    	super("wsdlAdapter.action?");
    }

    public static Map<String, Object> post(String url, Map<String, String> params) {
        Map<String, Object> returnMap = new HashMap<>();
        try {
            // Writes into the caller's own map, so the caller's params also gains the "data"
            // entry.
            params.put("data", "json");
            String result = MiddlewareHttpClient.getInstance().postWithSession(
                    ATradeApp.serverUrl + "/admin" + url, params);
            // ======================== 日志信息 ========================
            AppLog.logError("NewsAdapter", "资讯请求结果：" + result);
            // 处理返回结果
            Map<String, Object> map = new HashMap<>();
            Map<String, String> jsonMap = JsonUtil.parseMap(result);
            if (MapUtil.isEmpty(jsonMap) || !jsonMap.containsKey("code")
                    || !jsonMap.containsKey("success")) { // 格式值为空时
                AppLog.logError("NewsAdapter", "非按约定传递的json数据" + "========>" + result);
                throw new ExceptionThrow(ExceptionThrow.EXCE_TYPE_BLLERROR,
                        ExceptionThrow.MSG_CONNECT_ERROR);
            } else { // 格式值不为空时
                map.putAll(jsonMap);
                // 返回的数据不为空时
                if (MapUtil.hasNonBlankValue(jsonMap, "data") && !"".equals(jsonMap.get("data").toString().trim())) {
                    map.put("data", jsonMap.get("data").toString());
                } else { // 返回的数据为空时
                    map.put("data", new ArrayList());
                }
            }
            return map;
        } catch (ExceptionThrow e1) {
            e1.printStackTrace();
        }
        // Reached only after an ExceptionThrow; any other exception propagates to the caller.
        return returnMap;
    }
}
