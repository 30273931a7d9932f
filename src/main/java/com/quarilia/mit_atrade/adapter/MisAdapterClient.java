/*
 * Posts form parameters to the MIS-Adapter, CSP and middleware endpoints and turns each JSON reply
 * into a map holding STATE, DATAS and the reply's other top-level keys. The request methods share
 * a static base URL set by the constructors. They also read the current pattern, its user and the
 * signature from ATradeApp to add MODE, SIGNATURE and COMP fields and to refresh the registry
 * timestamp. Replies not starting with { are treated as Base64 text of a zip and unpacked first.
 * DATAS becomes a list of row maps, built either from an array of objects or from a header row
 * followed by value rows.
 */
package com.quarilia.mit_atrade.adapter;

import android.util.Base64;

import com.quarilia.mit_atrade.ATradeApp;
import com.quarilia.mit_atrade.kjds.n01.R;
import com.quarilia.mit_atrade.commons.base.service.BaseService;
import com.quarilia.mit_atrade.commons.base.log.AppLog;
import com.quarilia.mit_atrade.commons.exception.ExceptionThrow;
import com.quarilia.mit_atrade.commons.util.http.HttpUtils;
import com.quarilia.mit_atrade.commons.util.http.MiddlewareHttpClient;
import com.quarilia.mit_atrade.commons.util.json.JsonUtil;
import com.quarilia.mit_atrade.commons.util.map.MapUtil;
import com.quarilia.mit_atrade.commons.util.string.StringUtils;
import com.quarilia.mit_atrade.trapattern.ATradePattern;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipInputStream;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * MIS适配器
 */

public class MisAdapterClient extends BaseService {
    private static final String logTag = AppLog.simpleNameOf(MisAdapterClient.class, true);
    /**
     * Static, so each constructor call replaces it for every caller; request, requestDecoded and
     * requestWithFlags prepend it to path, so a constructor must have run before they are used.
     */
    private static String baseUrl;

    public MisAdapterClient() {
        super();
        // Reads serverUrl at the moment this constructor runs.
        baseUrl = ATradeApp.serverUrl + "/MIS-Adapter/";
    }

    public MisAdapterClient(String adapterName) {
        super();
        // The argument is used whole as the URL prefix; AdapterHolder passes its base URL here.
        baseUrl = adapterName;
    }

    /**
     * <p>
     * 请求
     * </p>
     */
    public static Map<String, Object> request(final String path, Map<String, String> params)
            throws ExceptionThrow {
        // A null map is replaced with a new one; otherwise the caller's map is changed in place by
        // the puts below.
        if (params == null) {
            params = new HashMap<String, String>();
        }
        // These adapter codes skip the timestamp refresh; every other call made while the current
        // pattern's entry has a user id stamps the registry with the current time.
        if ("MT2005".equals(params.get("ADAPTER")) || "MTXHFS1013".equals(params.get("ADAPTER")) ||
                "MTXHFS1005".equals(params.get("ADAPTER")) || "MTXHFS1010".equals(params.get("ADAPTER")) ||
                "MTXHFS1017".equals(params.get("ADAPTER"))) {

        } else {
            if (ATradeApp.patternRegistry.getEntry(ATradeApp.currentPattern).getUserId() != null) {
                ATradeApp.patternRegistry.setTimestamp(System.currentTimeMillis());
            }
        }

        // In NFXG, calls whose ADAPTER starts with MT2 or equals MT1007 are sent as JQ, e.g. NFXG
        // with MT2002 gives MODE=JQ. SALE maps to XS, and any other pattern sends its own name. In
        // NFXG, ADAPTER must be present, since startsWith is called on it.
        if (ATradePattern.EnumPattern.NFXG == ATradeApp.currentPattern && (params.get("ADAPTER").startsWith("MT2") || "MT1007".equals(params.get("ADAPTER")))) {
            //交强核心要特殊处理
            params.put("MODE", ATradePattern.EnumPattern.JQ.toString());
        } else if (ATradePattern.EnumPattern.SALE == ATradeApp.currentPattern) {
            params.put("MODE", "XS");
        } else {
            params.put("MODE", ATradeApp.currentPattern.toString());
        }
        // Here the signature is added only when set, whereas requestDecoded and requestWithFlags
        // put it even when it is null.
        if (ATradeApp.patternRegistry.getSignature() != null) {
            params.put("SIGNATURE", ATradeApp.patternRegistry.getSignature());
        }
        params.put("COMP", "N");
        // The reply goes through parseResponse, which throws ExceptionThrow when it lacks STATE.
        String data = HttpUtils.post(baseUrl + path, params);
        return parseResponse(data);
    }

    /**
     * <p>
     * 同时处理JQ、XS、OTC多个区块的数据
     * </p>
     */
    public static Map<String, Object> requestMultiBlock(final String path,
                                                        Map<String, String> params, Boolean comp) throws ExceptionThrow {
        if (params == null) {
            params = new HashMap<String, String>();
        }
        // Unlike request, path is used as the full URL, and no MODE, SIGNATURE or COMP is added.
        String data = HttpUtils.post(path, params);
        Map<String, Object> result = new HashMap<String, Object>();
        // The reply holds up to three blocks keyed JQ, XS and OTC, each a JSON object with STATE
        // and optionally DATAS in header-row form.
        Map<String, String> datas = JsonUtil.parseMap(data);
        List<Map<String, String>> gd = new ArrayList<>();
        // A present block without STATE makes the whole call throw. Each block's keys are copied
        // into result, so for a key found in several blocks the later block (XS, then OTC) wins.
        if (datas.containsKey("JQ")) {
            if (datas.get("JQ") != null) {
                Map<String, String> datas2 = JsonUtil.parseMap(datas.get("JQ"));
                if (MapUtil.isEmpty(datas2) || !datas2.containsKey("STATE")) {
                    AppLog.logError(logTag, "非按约定传递的json数据========>" + data);
                    throw new ExceptionThrow(ExceptionThrow.EXCE_TYPE_BLLERROR,
                            ExceptionThrow.MSG_CONNECT_ERROR);
                } else {
                    result.putAll(datas2);
                    if (MapUtil.hasNonBlankValue(datas2, "DATAS")) {
                        // Rows are appended in block order; with comp true, rows whose NEWPRICE is
                        // -- or 0 are dropped.
                        gd.addAll(parseRows(datas2.get("DATAS").toString(), comp));
                    } else {
                        result.put("DATAS", new ArrayList<Map<String, String>>());
                    }
                }
            }
        }
        // Same handling as JQ; its rows follow the JQ rows.
        if (datas.containsKey("XS")) {
            if (datas.get("XS") != null) {
                Map<String, String> datas2 = JsonUtil.parseMap(datas.get("XS"));
                if (MapUtil.isEmpty(datas2) || !datas2.containsKey("STATE")) {
                    AppLog.logError(logTag, "非按约定传递的json数据========>" + data);
                    throw new ExceptionThrow(ExceptionThrow.EXCE_TYPE_BLLERROR,
                            ExceptionThrow.MSG_CONNECT_ERROR);
                } else {
                    result.putAll(datas2);
                    if (MapUtil.hasNonBlankValue(datas2, "DATAS")) {
                        gd.addAll(parseRows(datas2.get("DATAS").toString(), comp));
                    } else {
                        result.put("DATAS", new ArrayList<Map<String, String>>());
                    }
                }
            }
        }
        // Same handling again; OTC rows come last.
        if (datas.containsKey("OTC")) {
            if (datas.get("OTC") != null) {
                Map<String, String> datas2 = JsonUtil.parseMap(datas.get("OTC"));
                if (MapUtil.isEmpty(datas2) || !datas2.containsKey("STATE")) {
                    AppLog.logError(logTag, "非按约定传递的json数据========>" + data);
                    throw new ExceptionThrow(ExceptionThrow.EXCE_TYPE_BLLERROR,
                            ExceptionThrow.MSG_CONNECT_ERROR);
                } else {
                    result.putAll(datas2);
                    if (MapUtil.hasNonBlankValue(datas2, "DATAS")) {
                        gd.addAll(parseRows(datas2.get("DATAS").toString(), comp));
                    } else {
                        result.put("DATAS", new ArrayList<Map<String, String>>());
                    }
                }
            }
        }
        // Replaces any DATAS set above, including the empty lists, with the rows of all blocks,
        // e.g. 2 JQ rows and 1 OTC row give a list of 3.
        result.put("DATAS", gd);
        return result;
    }

    public static Map<String, Object> requestJsonArray(final String adapterName,
                                                       Map<String, String> params) throws ExceptionThrow {
        // getInstance is called before the static post; its return value is not used.
        MiddlewareHttpClient.getInstance();
        // The reply is a JSON array, not an object, so it goes through parseResult instead of
        // parseResponse.
        String result = MiddlewareHttpClient.postWithToken(adapterName, params);
        return parseResult(result);
    }

    public static Map<String, Object> requestCsp(final String path, Map<String, String> params)
            throws ExceptionThrow {
        if (params == null) {
            params = new HashMap<String, String>();
        }
        // Refreshed whenever the current pattern's entry has a user id; no adapter code is exempt
        // here.
        if (ATradeApp.patternRegistry.getEntry(ATradeApp.currentPattern).getUserId() != null) {
            ATradeApp.patternRegistry.setTimestamp(System.currentTimeMillis());
        }
        // SIGNATURE is a fixed string here, not the registry's signature, and no MODE or COMP is
        // sent.
        params.put("SIGNATURE", "YOUR_CSP_SIGNATURE");
        // The base URL comes from the csp_base_url string resource, not from baseUrl.
        String data = HttpUtils.post(ATradeApp.getInstance().getString(R.string.csp_base_url) + path, params);
        return parseResponse(data);
    }

    public static Map<String, Object> requestDecoded(final String path, Map<String, String> params,
                                                     Boolean compressed) throws ExceptionThrow {
        if (params == null) {
            params = new HashMap<String, String>();
        }
        // Same exemptions as in request except MTXHFS1010, whose calls do refresh the timestamp
        // here.
        if ("MT2005".equals(params.get("ADAPTER")) || "MTXHFS1013".equals(params.get("ADAPTER")) ||
                "MTXHFS1005".equals(params.get("ADAPTER")) || "MTXHFS1017".equals(params.get("ADAPTER"))) {

        } else {
            if (ATradeApp.patternRegistry.getEntry(ATradeApp.currentPattern).getUserId() != null) {
                ATradeApp.patternRegistry.setTimestamp(System.currentTimeMillis());
            }
        }

        if (ATradePattern.EnumPattern.NFXG == ATradeApp.currentPattern && (params.get("ADAPTER").startsWith("MT2") || "MT1007".equals(params.get("ADAPTER")))) {
            //交强核心要特殊处理
            params.put("MODE", ATradePattern.EnumPattern.JQ.toString());
        } else if (ATradePattern.EnumPattern.SALE == ATradeApp.currentPattern) {
            params.put("MODE", "XS");
        } else {
            params.put("MODE", ATradeApp.currentPattern.toString());
        }
        // Put even when getSignature returns null.
        params.put("SIGNATURE", ATradeApp.patternRegistry.getSignature());
        params.put("COMP", "N");
        String data = HttpUtils.post(baseUrl + path, params);
        // compressed is handed to parseRows and decides whether rows with NEWPRICE -- or 0 are
        // dropped.
        return parseCompressed(data, compressed);
    }

    public static Map<String, Object> requestWithFlags(final String path, Map<String, String> params,
                                                       Boolean compressed, Boolean comp) throws ExceptionThrow {
        if (params == null) {
            params = new HashMap<String, String>();
        }
        // compressed only gates the timestamp refresh, while comp alone drives row filtering; a
        // null compressed fails when unboxed here.
        if (compressed) {
            if (ATradeApp.patternRegistry.getEntry(ATradeApp.currentPattern).getUserId() != null) {
                ATradeApp.patternRegistry.setTimestamp(System.currentTimeMillis());
            }
        }
        if (ATradePattern.EnumPattern.NFXG == ATradeApp.currentPattern && (params.get("ADAPTER").startsWith("MT2") || "MT1007".equals(params.get("ADAPTER")))) {
            //交强核心要特殊处理
            params.put("MODE", ATradePattern.EnumPattern.JQ.toString());
        } else if (ATradePattern.EnumPattern.SALE == ATradeApp.currentPattern) {
            params.put("MODE", "XS");
        } else {
            params.put("MODE", ATradeApp.currentPattern.toString());
        }
        params.put("SIGNATURE", ATradeApp.patternRegistry.getSignature());
        params.put("COMP", "N");
        String data = HttpUtils.post(baseUrl + path, params);
        return parseCompressed(data, comp);
    }

    private static Map<String, Object> parseResponse(String data) throws ExceptionThrow {
        Map<String, Object> result = null;
        // The raw reply is logged at error level before any check.
        AppLog.logError(logTag, "RESPONSE------" + data);

        // A null reply skips all parsing and returns null instead of throwing.
        if (data != null) {
            // unzipBase64 returns null if reading the zip fails, so data can become null here.
            if (!data.startsWith("{")) {
                try {
                    data = unzipBase64(data);
                } catch (IOException e) {
                    e.printStackTrace();

                }
            }
            result = new HashMap<String, Object>();
            Map<String, String> maps = JsonUtil.parseMap(data);

            // STATUS is copied to STATE, so a reply carrying either key passes the check below.
            if (maps.containsKey("STATUS")) {
                maps.put("STATE", maps.get("STATUS"));
            }
            if (MapUtil.isEmpty(maps) || !maps.containsKey("STATE")) {
                AppLog.logError(logTag, "非按约定传递的json数据========>" + data);
                throw new ExceptionThrow(ExceptionThrow.EXCE_TYPE_BLLERROR,
                        ExceptionThrow.MSG_CONNECT_ERROR);
            } else {
                AppLog.logError(logTag, "MAPS------:" + maps.toString());
                result.putAll(maps);
                if (MapUtil.hasNonBlankValue(maps, "DATAS")) {
                    // For the log-ins MT1003, MT1023 and 011001 (NFXG), DATAS stays a JSON string. A
                    // single object is wrapped, e.g. {"A":1} becomes [{"A":1}], and "[]" is kept as is.
                    if ("MT1003".equals(maps.get("ADAPTER")) || "MT1023".equals(maps.get("ADAPTER"))
                            || "011001".equals(maps.get("ADAPTER"))) {
                        if (!"[]".equals(maps.get("DATAS"))) {
                            if (!maps.get("DATAS").startsWith("[")) {
                                maps.put("DATAS", "[" + maps.get("DATAS") + "]");
                            } else {
                                maps.put("DATAS", maps.get("DATAS").toString());
                            }
                        }

                        AppLog.logError(logTag, "MAPSNEW------:" + maps.toString());
                        result.putAll(maps);
                    } else {
                        // Other adapters get DATAS as a list of maps, one per object in the array.
                        result.put("DATAS", parseJsonArray(maps.get("DATAS").toString()));
                    }

                } else if (MapUtil.hasNonBlankValue(maps, "DATES")) {
                    // DATES serves as a fallback source for DATAS; the raw DATES string also stays
                    // in result from putAll.
                    result.put("DATAS", parseJsonArray(maps.get("DATES").toString()));

                } else {
                    // With no rows, DATAS is an empty list rather than absent.
                    result.put("DATAS", new ArrayList<Map<String, String>>());
                }
            }
        }
        return result;
    }

    private static Map<String, Object> parseCompressed(String data, Boolean compressed)
            throws ExceptionThrow {
        Map<String, Object> result = null;
        // Same null and unzip handling as parseResponse, but STATUS is not accepted in place of
        // STATE.
        if (data != null) {
            if (!data.startsWith("{")) {
                try {
                    data = unzipBase64(data);
                } catch (IOException e) {
                    e.printStackTrace();
                    AppLog.logError(logTag, "解压缩数据发生异常：" + e.getMessage());
                }
            }
            result = new HashMap<String, Object>();
            Map<String, String> maps = JsonUtil.parseMap(data);
            if (MapUtil.isEmpty(maps) || !maps.containsKey("STATE")) {
                AppLog.logError(logTag, "非按约定传递的json数据========>" + data);
                throw new ExceptionThrow(ExceptionThrow.EXCE_TYPE_BLLERROR,
                        ExceptionThrow.MSG_CONNECT_ERROR);
            } else {
                result.putAll(maps);
                if (MapUtil.hasNonBlankValue(maps, "DATAS")) {
                    // MTOTC4001 keeps DATAS as the raw JSON string; other adapters are parsed in
                    // header-row form by parseRows.
                    if (maps.containsKey("ADAPTER") && "MTOTC4001".equals(maps.get("ADAPTER").toString())) {
                        result.put("DATAS", maps.get("DATAS").toString());
                    } else {
                        result.put("DATAS", parseRows(maps.get("DATAS").toString(), compressed));
                    }

                } else {
                    result.put("DATAS", new ArrayList<Map<String, String>>());
                }
            }
        }
        return result;
    }

    private static List<Map<String, String>> parseJsonArray(String jsonStr) throws ExceptionThrow {
        List<Map<String, String>> gd = new ArrayList<>();
        // An empty string gives an empty list. Each element's text is parsed into a map, e.g.
        // [{"A":"1"},{"A":"2"}] gives two maps; any parse error becomes ExceptionThrow.
        if (!StringUtils.isEmpty(jsonStr)) {
            try {
                JSONArray jsonArray = new JSONArray(jsonStr);
                for (int i = 0; i < jsonArray.length(); i++)
                    gd.add(JsonUtil.parseMap(jsonArray.get(i).toString()));
            } catch (Exception e) {
                e.printStackTrace();
                AppLog.logError(logTag, "非法JSON数组字符串======>" + jsonStr);
                throw new ExceptionThrow(ExceptionThrow.EXCE_TYPE_BLLERROR,
                        ExceptionThrow.MSG_CONNECT_ERROR);
            }
        }
        return gd;
    }

    private static List<Map<String, String>> parseRows(String rowsJson, boolean chooseAll) throws ExceptionThrow {
        List<Map<String, String>> gd = new ArrayList<>();
        try {
            // Element 0 holds the column names and each later element a value row. For example,
            // [["CODE","NEWPRICE"],["600000","10.5"],["600001","--"]] with chooseAll true yields
            // one map, {CODE=600000, NEWPRICE=10.5}.
            JSONArray jsonArray = new JSONArray(rowsJson);
            // With fewer than two elements, or an empty header, the result is an empty list.
            if (jsonArray.length() > 1) {
                JSONArray jsonArr = new JSONArray(jsonArray.get(0).toString());
                if (jsonArr.length() > 0) {
                    for (int i = 1; i < jsonArray.length(); i++) {
                        Map<String, String> map = new HashMap<>();
                        JSONArray arr = new JSONArray(jsonArray.get(i).toString());
                        // Values pair with header names by position. A row longer than the header
                        // fails on the header lookup and is reported as ExceptionThrow; a shorter
                        // row just lacks the trailing columns.
                        for (int j = 0; j < arr.length(); j++) {
                            map.put(jsonArr.get(j).toString(), arr.get(j).toString());
                        }
                        if (chooseAll) {
                            // A row without NEWPRICE gives null here and so is kept.
                            if (!"--".equals(map.get("NEWPRICE")) && !"0".equals(map.get("NEWPRICE"))) {
                                gd.add(map);
                            } else {
                                AppLog.logInfo(logTag, "过滤了非标准JSON数据中的======》" + map);
                            }
                        } else {
                            gd.add(map);
                        }
                    }
                }
            }
        } catch (Exception e) {
            // A parse error throws ExceptionThrow, and no partial rows are returned.
            e.printStackTrace();
            AppLog.logError(logTag, "非法JSON数组字符串======>" + rowsJson);
            throw new ExceptionThrow(ExceptionThrow.EXCE_TYPE_BLLERROR,
                    ExceptionThrow.MSG_CONNECT_ERROR);
        }
        return gd;
    }

    /**
     * 用Base64解码后解压缩字符串
     */
    private static String unzipBase64(String compressedStr) throws IOException {
        String decompressed = null;
        byte[] compressed = Base64.decode(compressedStr, Base64.DEFAULT);
        if (compressed != null) {
            ByteArrayOutputStream out = null;
            ByteArrayInputStream in = null;
            ZipInputStream zin = null;
            try {
                out = new ByteArrayOutputStream();
                in = new ByteArrayInputStream(compressed);
                zin = new ZipInputStream(in);
                // Only the first zip entry is read; any later entries are ignored.
                zin.getNextEntry();
                byte[] buffer = new byte[1024];
                int offset = -1;
                while ((offset = zin.read(buffer)) != -1) {
                    out.write(buffer, 0, offset);
                }
                // The unpacked bytes are decoded as UTF-8.
                decompressed = out.toString("UTF-8");
            } catch (IOException e) {
                // 解压失败时返回null
            } finally {
                // Streams are closed in reverse order of opening, and errors while closing are
                // ignored.
                if (zin != null) {
                    try {
                        zin.close();
                    } catch (IOException e) {
                    }
                }
                if (in != null) {
                    try {
                        in.close();
                    } catch (IOException e) {
                    }
                }
                if (out != null) {
                    try {
                        out.close();
                    } catch (IOException e) {
                    }
                }
            }
        }
        return decompressed;
    }

    /**
     * <p>
     * JSON数组返回的解析
     * </p>
     */
    private static Map<String, Object> parseResult(String data) throws ExceptionThrow {
        // Returns null for null input. An empty array gives an empty map, and unparsable text
        // throws ExceptionThrow.
        Map<String, Object> result = null;
        if (data != null) {
            result = new HashMap<String, Object>();
            try {
                JSONArray jsonArr = new JSONArray(data);
                if (jsonArr.length() > 0) {
                    if (jsonArr.length() == 1) {
                        // A single element is unpacked: result, api, msg, timestamp and data
                        // become STATE, ADAPTER, MSG, TIME and DATAS. A missing key throws
                        // ExceptionThrow.
                        JSONObject object = new JSONObject(jsonArr.get(0).toString());
                        result.put("STATE", object.get("result"));
                        result.put("ADAPTER", object.get("api"));
                        result.put("MSG", object.get("msg"));
                        result.put("TIME", object.get("timestamp"));
                        result.put("DATAS", object.get("data"));
                    } else {
                        // Several elements are not unpacked: STATE is 000000, ADAPTER is BASEINFO,
                        // MSG is the element count and DATAS is the whole text, e.g. three
                        // elements give MSG=3. No TIME is set in this case.
                        result.put("STATE", "000000");
                        result.put("ADAPTER", "BASEINFO");
                        result.put("MSG", jsonArr.length());
                        result.put("DATAS", data);
                    }

                }
            } catch (Exception e) {
                e.printStackTrace();
                AppLog.logError(logTag, "非按约定传递的json数据========>" + data);
                throw new ExceptionThrow(ExceptionThrow.EXCE_TYPE_BLLERROR,
                        ExceptionThrow.MSG_CONNECT_ERROR);
            }
        }

        return result;
    }
}
