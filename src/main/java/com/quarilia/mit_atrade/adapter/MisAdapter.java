/*
 * Posts form parameters to the server's adapter endpoints and turns the JSON replies into maps
 * that always carry a "DATAS" entry. send and request stamp the parameters with MODE, SIGNATURE
 * and COMP="N", post to adapterDir plus the action, then hand the reply to parseResponse or
 * parseBody respectively; sendSections posts to a full URL and merges the JQ, XS and OTC sections
 * of one reply. A reply that does not start with "{" is treated as Base64 zip data and unpacked by
 * decodeZip before parsing. adapterDir is static and is assigned only by the constructor, so a
 * MisAdapter must be constructed before send or request build URLs, otherwise the string
 * concatenation starts with "null".
 */
package com.quarilia.mit_atrade.adapter;

import android.util.Base64;

import com.quarilia.mit_atrade.ATradeApp;
import com.quarilia.mit_atrade.commons.base.service.BaseService;
import com.quarilia.mit_atrade.commons.base.log.AppLog;
import com.quarilia.mit_atrade.commons.exception.ExceptionThrow;
import com.quarilia.mit_atrade.commons.util.http.HttpUtils;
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

/**
 * 服务器适配器网络提交
 */
public final class MisAdapter extends BaseService {

    private final static String logTag = AppLog
            .simpleNameOf(MisAdapter.class, true);

    /**
     * Base URL shared by send and request; each construction rewrites it from ATradeApp.serverUrl,
     * so a serverUrl of "S" gives "S/MIS-Adapter/".
     */
    private static String adapterDir;

    public MisAdapter() {
        super();

        adapterDir = ATradeApp.serverUrl
                + "/MIS-Adapter/";
    }

    /**
     * Returns null when HttpUtils.post returns null, since parseResponse passes a null reply
     * straight through; otherwise the map holds every top-level reply field plus DATAS.
     */
    public static Map<String, Object> send(String action,
                                           Map<String, String> vop) throws ExceptionThrow {
        if (vop == null) {
            vop = new HashMap<>();
        }

        // These five adapter codes never refresh the registry timestamp; any other code refreshes
        // it, but only when the current pattern's entry has a user id.
        if (!"MT2005".equals(vop.get("ADAPTER"))
                && !"MTXHFS1013".equals(vop.get("ADAPTER"))
                && !"MTXHFS1005".equals(vop.get("ADAPTER"))
                && !"MTXHFS1010".equals(vop.get("ADAPTER"))
                && !"MTXHFS1017".equals(vop.get("ADAPTER"))) {
            if (ATradeApp.patternRegistry
                    .getEntry(ATradeApp.currentPattern).getUserId() != null) {
                ATradeApp.patternRegistry.setTimestamp(System.currentTimeMillis());
            }
        }

        // In the NFXG pattern ADAPTER must be present, as it is dereferenced here; for example
        // NFXG with "MT2005" or "MT1007" sends MODE "JQ", SALE sends "XS", and any other pattern
        // sends its own name.
        if (ATradePattern.EnumPattern.NFXG == ATradeApp.currentPattern
                && (vop.get("ADAPTER").startsWith("MT2")
                || "MT1007".equals(vop.get("ADAPTER")))) {
            vop.put("MODE", ATradePattern.EnumPattern.JQ.toString());
        } else if (ATradePattern.EnumPattern.SALE == ATradeApp.currentPattern) {
            vop.put("MODE", "XS");
        } else {
            vop.put("MODE", ATradeApp.currentPattern.toString());
        }
        // SIGNATURE is added only when the registry has one, whereas request puts it
        // unconditionally.
        if (ATradeApp.patternRegistry.getSignature() != null) {
            vop.put("SIGNATURE", ATradeApp.patternRegistry.getSignature());
        }
        vop.put("COMP", "N");

        String url = adapterDir + action;
        String response = HttpUtils.post(url, vop);
        return parseResponse(response);
    }

    /**
     * Posts to requestUrl exactly as given, without adapterDir, MODE or SIGNATURE; message is
     * unboxed when passed to parseTable, so it must not be null once a section has a non-blank
     * DATAS.
     */
    public static Map<String, Object> sendSections(String requestUrl,
                                                   Map<String, String> requestParam, Boolean message)
            throws ExceptionThrow {
        String response = HttpUtils.post(requestUrl,
                requestParam == null ? new HashMap<String, String>()
                        : requestParam);
        Map<String, Object> result = new HashMap<>();
        List<Map<String, String>> list = new ArrayList<>();

        // Each present section is itself a JSON string that is parsed again and must contain
        // STATE, or the whole call fails with ExceptionThrow.
        Map<String, String> map = JsonUtil.parseMap(response);
        if (map.containsKey("JQ") && map.get("JQ") != null) {
            Map<String, String> section = JsonUtil.parseMap(map.get("JQ"));
            if (MapUtil.isEmpty(section) || !section.containsKey("STATE")) {
                AppLog.logError(logTag, "非按约定传递的json数据========>" + response);
                throw new ExceptionThrow(ExceptionThrow.EXCE_TYPE_BLLERROR,
                        ExceptionThrow.MSG_CONNECT_ERROR);
            }

            // Sections are merged in the order JQ, XS, OTC, so a key such as STATE found in
            // several sections ends up with the value from the last one.
            result.putAll(section);
            if (MapUtil.hasNonBlankValue(section, "DATAS")) {
                list.addAll(parseTable(section.get("DATAS").toString(),
                        message));
            } else {
                result.put("DATAS", new ArrayList<Map<String, String>>());
            }

        }
        if (map.containsKey("XS") && map.get("XS") != null) {
            Map<String, String> section = JsonUtil.parseMap(map.get("XS"));
            if (MapUtil.isEmpty(section) || !section.containsKey("STATE")) {
                AppLog.logError(logTag, "非按约定传递的json数据========>" + response);
                throw new ExceptionThrow(ExceptionThrow.EXCE_TYPE_BLLERROR,
                        ExceptionThrow.MSG_CONNECT_ERROR);
            }

            result.putAll(section);
            if (MapUtil.hasNonBlankValue(section, "DATAS")) {
                list.addAll(parseTable(section.get("DATAS").toString(),
                        message));
            } else {
                result.put("DATAS", new ArrayList<Map<String, String>>());
            }

        }
        if (map.containsKey("OTC") && map.get("OTC") != null) {
            Map<String, String> section = JsonUtil.parseMap(map.get("OTC"));
            if (MapUtil.isEmpty(section) || !section.containsKey("STATE")) {
                AppLog.logError(logTag, "非按约定传递的json数据========>" + response);
                throw new ExceptionThrow(ExceptionThrow.EXCE_TYPE_BLLERROR,
                        ExceptionThrow.MSG_CONNECT_ERROR);
            }

            result.putAll(section);
            if (MapUtil.hasNonBlankValue(section, "DATAS")) {
                list.addAll(parseTable(section.get("DATAS").toString(),
                        message));
            } else {
                result.put("DATAS", new ArrayList<Map<String, String>>());
            }
        }

        // The combined rows of all sections replace any DATAS copied in by putAll; with no
        // sections, or no rows, DATAS is an empty list.
        result.put("DATAS", list);

        return result;
    }

    /**
     * Same stamping as send except that MTXHFS1010 is not excluded from the timestamp refresh; the
     * reply goes to parseBody, which uses message to filter price rows.
     */
    public static Map<String, Object> request(String action,
                                              Map<String, String> vop, Boolean message) throws ExceptionThrow {
        if (vop == null) {
            vop = new HashMap<>();
        }

        if (!"MT2005".equals(vop.get("ADAPTER"))
                && !"MTXHFS1013".equals(vop.get("ADAPTER"))
                && !"MTXHFS1005".equals(vop.get("ADAPTER"))
                && !"MTXHFS1017".equals(vop.get("ADAPTER"))) {
            if (ATradeApp.patternRegistry
                    .getEntry(ATradeApp.currentPattern).getUserId() != null) {
                ATradeApp.patternRegistry.setTimestamp(System.currentTimeMillis());
            }
        }

        if (ATradePattern.EnumPattern.NFXG == ATradeApp.currentPattern
                && (vop.get("ADAPTER").startsWith("MT2")
                || "MT1007".equals(vop.get("ADAPTER")))) {
            vop.put("MODE", ATradePattern.EnumPattern.JQ.toString());
        } else if (ATradePattern.EnumPattern.SALE == ATradeApp.currentPattern) {
            vop.put("MODE", "XS");
        } else {
            vop.put("MODE", ATradeApp.currentPattern.toString());
        }

        vop.put("SIGNATURE", ATradeApp.patternRegistry.getSignature());
        vop.put("COMP", "N");

        String url = adapterDir + action;
        return parseBody(HttpUtils.post(url, vop), message);
    }

    private static Map<String, Object> parseResponse(String response)
            throws ExceptionThrow {
        AppLog.logError(logTag, "RESPONSE------" + response);

        if (response == null) {
            return null;
        }

        // 返回的数据进行解压缩
        if (!response.startsWith("{")) {
            try {
                response = decodeZip(response);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        Map<String, Object> result = new HashMap<>();

        Map<String, String> maps = JsonUtil.parseMap(response);
        // A reply such as {"STATUS":"1"} gains STATE "1" here and so passes the check below.
        if (maps.containsKey("STATUS")) {
            maps.put("STATE", maps.get("STATUS"));
        }
        if (MapUtil.isEmpty(maps) || !maps.containsKey("STATE")) {
            AppLog.logError(logTag, "非按约定传递的json数据========>" + response);
            throw new ExceptionThrow(ExceptionThrow.EXCE_TYPE_BLLERROR,
                    ExceptionThrow.MSG_CONNECT_ERROR);
        }
        AppLog.logError(logTag, "MAPS------:" + maps.toString());
        result.putAll(maps);

        if (MapUtil.hasNonBlankValue(maps, "DATAS")) {
            // For MT1003 and MT1023 DATAS stays a string: "{\"a\":1}" becomes "[{\"a\":1}]", a
            // value already starting with "[" is kept, and "[]" is left untouched.
            if ("MT1003".equals(maps.get("ADAPTER"))
                    || "MT1023".equals(maps.get("ADAPTER"))) {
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
                result.put("DATAS", parseDataArray(maps.get("DATAS").toString()));
            }
        } else if (MapUtil.hasNonBlankValue(maps, "DATES")) {
            result.put("DATAS", parseDataArray(maps.get("DATES").toString()));
        } else {
            result.put("DATAS", new ArrayList<>());
        }

        return result;
    }

    /**
     * another is unboxed when passed to parseTable, so it must be non-null whenever DATAS is
     * non-blank and the adapter is not MTOTC4001.
     */
    private static Map<String, Object> parseBody(String content,
                                                 Boolean another) throws ExceptionThrow {
        if (content == null) {
            return null;
        }

        // 返回的数据进行解压缩
        if (!content.startsWith("{")) {
            try {
                content = decodeZip(content);
            } catch (IOException e) {
                e.printStackTrace();
                // On a failed unpack the original content is kept and parsed as is, which then
                // fails the STATE check unless it happens to be valid JSON.
                AppLog.logError(logTag, "解压缩数据发生异常：" + e.getMessage());
            }
        }
        Map<String, Object> result = new HashMap<>();
        Map<String, String> map = JsonUtil.parseMap(content);
        if (MapUtil.isEmpty(map) || !map.containsKey("STATE")) {
            AppLog.logError(logTag, "非按约定传递的json数据========>" + content);
            throw new ExceptionThrow(ExceptionThrow.EXCE_TYPE_BLLERROR,
                    ExceptionThrow.MSG_CONNECT_ERROR);
        }
        result.putAll(map);
        if (MapUtil.hasNonBlankValue(map, "DATAS")) {
            // MTOTC4001 receives DATAS as the raw string; every other adapter gets a list of row
            // maps built by parseTable.
            if (map.containsKey("ADAPTER")
                    && "MTOTC4001".equals(map.get("ADAPTER").toString())) {
                result.put("DATAS", map.get("DATAS").toString());
            } else {
                result.put("DATAS", parseTable(map.get("DATAS").toString(), another));
            }
        } else {
            result.put("DATAS", new ArrayList<Map<String, String>>());
        }

        return result;
    }

    /**
     * Parses a JSON array whose elements are objects into one flat string map each; an empty input
     * yields an empty list, and any element that fails to parse turns the whole call into an
     * ExceptionThrow.
     */
    private static List<Map<String, String>> parseDataArray(String jsonArray)
            throws ExceptionThrow {
        List<Map<String, String>> result = new ArrayList<>();

        if (!StringUtils.isEmpty(jsonArray)) {
            JSONArray arrays;
            try {
                arrays = new JSONArray(jsonArray);
                for (int i = 0; i < arrays.length(); i++) {
                    result.add(JsonUtil.parseMap(arrays.get(i).toString()));
                }
            } catch (Exception e) {
                e.printStackTrace();
                AppLog.logError(logTag, "非法JSON数组字符串======>" + jsonArray);
                throw new ExceptionThrow(ExceptionThrow.EXCE_TYPE_BLLERROR,
                        ExceptionThrow.MSG_CONNECT_ERROR);
            }

        }
        return result;
    }

    /**
     * The first array element is a header of column names and each later element is a row matched
     * by position, so [["CODE","NEWPRICE"],["A","--"],["B","10.5"]] yields two maps, or only B's
     * when message is true. Fewer than two elements or an empty header gives an empty list.
     */
    private static List<Map<String, String>> parseTable(String table, boolean message)
            throws ExceptionThrow {
        List<Map<String, String>> result = new ArrayList<>();
        JSONArray array;
        Map<String, String> map;
        try {
            array = new JSONArray(table);
            if (array.length() > 1) {
                JSONArray head = new JSONArray(array.get(0).toString());
                if (head.length() > 0) {
                    for (int i = 1; i < array.length(); i++) {
                        map = new HashMap<>();
                        JSONArray line = new JSONArray(array.get(i)
                                .toString());
                        // A row longer than the header makes head.get throw, and the catch below
                        // then returns only the rows built before it.
                        for (int j = 0; j < line.length(); j++) {
                            map.put(head.get(j).toString(), line.get(j)
                                    .toString());
                        }

                        // 过滤最新价为--或0的数据
						if (message) {
							// Comparison is on the exact string, so "0.00" or a missing NEWPRICE
							// is kept while "--" and "0" are dropped.
							if ("--".equals(map.get("NEWPRICE")) || "0".equals(map.get("NEWPRICE"))) {
								AppLog.logInfo(logTag, "过滤了非标准JSON数据中的======》" + map);
							} else {
								result.add(map);
							}
						} else {
								result.add(map);
						}

                    }
                }
            }
        } catch (Exception e) {
            // Parse errors are not rethrown; the caller receives whatever rows were collected up
            // to that point.
            e.printStackTrace();
        }

        return result;
    }

    private static String decodeZip(final String content) throws IOException {
        // Stays null when reading the zip stream fails, because the IOException is caught below
        // and not rethrown.
        String content2 = null;
        byte[] bytes = Base64.decode(content, Base64.DEFAULT);
        if (bytes != null) {
            ByteArrayOutputStream baos = null;
            ByteArrayInputStream bais = null;
            ZipInputStream zipInputStream = null;

            try {
                baos = new ByteArrayOutputStream();
                bais = new ByteArrayInputStream(bytes);
                zipInputStream = new ZipInputStream(bais);

                // 只读取第一个条目
                zipInputStream.getNextEntry();
                byte[] buff = new byte[1024];
                // Copies the entry in 1024-byte chunks until read returns -1, then decodes the
                // collected bytes as UTF-8.
                while (true) {
                    int byteRead = zipInputStream.read(buff);
                    if (byteRead != -1) {
                        baos.write(buff, 0, byteRead);
                    } else {
                        break;
                    }
                }
                byte[] byteArray = baos.toByteArray();
                content2 = new String(byteArray, "UTF-8");

            } catch (IOException e) {
                // do nothing
            } finally {
                // Each stream is closed on its own, and close errors are ignored, so one failing
                // close does not stop the others.
                if (zipInputStream != null) {
                    try {
                        zipInputStream.close();
                    } catch (IOException e) {
                    }
                }

                if (bais != null) {
                    try {
                        bais.close();
                    } catch (IOException e) {
                    }
                }

                if (baos != null) {
                    try {
                        baos.close();
                    } catch (IOException e) {
                    }
                }

            }
        }
        return content2;
    }

}
