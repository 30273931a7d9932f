/*
 * Fetches the warehouse, camera and humiture lists from the middleware service. Each public getter
 * names one API code and calls getResult. getResult wraps the parameters into a single-directive
 * JSON form field and posts it with the session to the fixed URL through MiddlewareHttpClient.
 * jsonPush2Map then turns the reply into a map of its top-level entries plus a normalized "data"
 * string. Errors raised as ExceptionThrow are printed and yield an empty map, so callers see an
 * empty map rather than that exception.
 */
package com.quarilia.mit_atrade.warehouse.data;

import com.quarilia.mit_atrade.ATradeApp;
import com.quarilia.mit_atrade.adapter.BaseAdapter;
import com.quarilia.mit_atrade.commons.base.log.AppLog;
import com.quarilia.mit_atrade.commons.exception.ExceptionThrow;
import com.quarilia.mit_atrade.commons.util.http.MiddlewareHttpClient;
import com.quarilia.mit_atrade.commons.util.json.JsonUtil;
import com.quarilia.mit_atrade.commons.util.map.MapUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.renbetix.common.js.JSONUtils;

public class WarehouseDataAdapter extends BaseAdapter{
    /**
     * The URL is built once when the class loads, from the value serverUrl holds at that moment.
     */
    private static final String url = ATradeApp.serverUrl + "/midservice/api?";
    /** 统一的Log的Tag */
    public static final String TAG = "WarehouseDataAdapter";
    private static final String LOGINADAPTER = "api?";
    /**
     * 构造方法
     */
    public WarehouseDataAdapter(){
        // The default constructor passes "api?" to BaseAdapter as the server name.
        super(LOGINADAPTER);
    }

    /**
     * 构造方法
     *
     * @param serverName
     *            服务器名称
     */
    public WarehouseDataAdapter(String serverName) {
        super(serverName);
    }

    /**
     * CD0401
     * 获取仓库列表
     *
     * @param aParam 请求参数
     * @return Map
     */
    public Map<String, Object> getWarehouseList(Map<String, String> aParam) {
        // A null parameter map is accepted, because getResult replaces it with an empty one.
        return getResult(aParam,"CD0401");
    }

    /**
     * CJ0410
     * 获取摄像头列表
     *
     * @param aParam 请求参数
     * @return Map
     */
    public Map<String, Object> getCamermList(Map<String, String> aParam) {
        return getResult(aParam,"CJ0410");
    }

    /**
     * CJ0621
     * 获取温湿度列表
     *
     * @param aParam 请求参数
     * @return Map
     */
    public Map<String, Object> getTempAndHumidityList(Map<String, String> aParam) {
        return getResult(aParam,"CJ0621");
    }

    private Map<String, Object> commonPost(Map<String, String> aParam, String adapterName) {
        if (aParam == null) {
            aParam = new HashMap<String, String>();
        }
        // The adapter name is put into the caller's own map, so a passed map is changed and keeps
        // the ADAPTER entry.
        aParam.put("ADAPTER", adapterName);

        // 调用post请求
        Map<String, Object> result = new HashMap<String, Object>();
        try {
            // If postMapGetObjList throws ExceptionThrow, result is still the empty map created
            // above.
            result = postMapGetObjList(aParam);
        } catch (ExceptionThrow e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Example: params {ID=5} with apiname "CD0401" become one field "directives" holding the JSON
     * text of [{api: CD0401, params: {ID: 5}}]; with empty params the "params" key is left out.
     * params must be non-null, which getResult ensures.
     */
    private Map<String, String> buildPostParams(Map<String,String> params,String apiname) {
        Map<String, String> paramMap =new HashMap<String, String>();
        List<Map<String,Object>> lst = new ArrayList<Map<String,Object>>();
        Map<String,Object> responseMap =new HashMap<String,Object>();
        responseMap.put("api", apiname);
        if(params.size()>0) {
            responseMap.put("params",params);
        }
        lst.add(responseMap);
        paramMap.put("directives", JSONUtils.toString(lst));
        return paramMap;
    }

    private Map<String, Object> getResult(Map<String, String> params, String apiname) {
        Map<String, Object> result = new HashMap<String, Object>();
        try {
            if(params == null){
                params = new HashMap<>();
            }
            MiddlewareHttpClient client = MiddlewareHttpClient.getInstance();
            // 调用访问api
            String resultJson = client.postWithSession(url,
                    buildPostParams(params,apiname));
            // A reply without the expected shape makes jsonPush2Map throw ExceptionThrow, which
            // the catch below turns into an empty map.
            result = jsonPush2Map(resultJson);
        } catch (ExceptionThrow e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * 解析参数
     *
     * @param resultJson
     * @return
     * @throws ExceptionThrow
     */
    @SuppressWarnings("unchecked")
    private Map<String, Object> jsonPush2Map(String resultJson)
            throws ExceptionThrow {

        // Every reply is logged in full at error level, not only failures.
        AppLog.logError(TAG, "请求结果：" + resultJson);

        Map<String, Object> resultMap = new HashMap<String, Object>();

        Map<String, String> result = JsonUtil.parseFirstMap(resultJson);
        // A reply is accepted only if its first parsed map is non-empty and has a "result" key;
        // otherwise ExceptionThrow carries the connect-error message.
        if (MapUtil.isEmpty(result) || !result.containsKey("result")) {

            AppLog.logError(TAG, "非按约定传递的json数据========>" + resultJson);

            throw new ExceptionThrow(ExceptionThrow.EXCE_TYPE_BLLERROR,
                    ExceptionThrow.MSG_CONNECT_ERROR);

        }

        // All top-level entries are copied first; "data" is then overwritten below.
        resultMap.putAll(result);

        // "data" keeps its untrimmed text only when it has non-blank content; a missing or
        // all-space value becomes "". For example, " x " stays " x ", while "   " becomes "".
        if (MapUtil.hasNonBlankValue(result, "data") && !"".equals(result.get("data").toString().trim())) {

            resultMap.put("data",result.get("data").toString());
        }else {
            resultMap.put("data","");
        }

        return resultMap;
    }

}
