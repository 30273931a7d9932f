/*
 * Builds and reads the text packets of a quote push connection. Each build method puts a command
 * word in front of its argument and hands the text to build, which writes the 8-byte header and
 * the UTF-8 body. decode skips the header. For the four info replies it fills the shared lookup
 * maps in ATradeApp, raises loadedInfoCount and returns "ok". Any other text goes back to the
 * caller as it is.
 */
package com.quarilia.mit_atrade.commons.socket.bytes;

import com.quarilia.mit_atrade.ATradeApp;
import com.quarilia.mit_atrade.commons.base.log.AppLog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 行情推送报文：组包（8字节包头+UTF-8文本包体）与解包。
 * 包头：[0..1]包体长度（有符号短整型，高位在前），[2..3]校验值（写0），[4]=0，[5]数据类型（1=文本），[6..7]=0。
 */
public final class Requests {

    static final String TAG = AppLog.simpleNameOf(Requests.class, true);

    /** 包头长度 */
    static final int HEADER_LENGTH = 8;
    /** 数据类型：文本 */
    static final byte TYPE_TEXT = 1;

    static final String BID_INFO = "getBidInfo";
    static final String BID_TRADE_INDEX_INFO = "getBidWidTradeIndexInfo";
    static final String BID_TRADE_DATE_INFO = "getBidTradeDateInfo";
    static final String WARE_INFO = "getWareInfo";

    private Requests() {
    }

    /** 心跳包 */
    public static byte[] buildHeartbeat() {
        return build("HEART");
    }

    /** 登录包 */
    public static byte[] buildLogin() {
        return build("GET_LOGIN");
    }

    /** 板块信息 */
    public static byte[] buildBidInfo() {
        return build(BID_INFO);
    }

    /** 板块交易时间段 */
    public static byte[] buildBidWidTradeIndexInfo() {
        return build(BID_TRADE_INDEX_INFO);
    }

    /** 板块交易日 */
    public static byte[] buildBidTradeDateInfo() {
        return build(BID_TRADE_DATE_INFO);
    }

    /** 品种信息 */
    public static byte[] buildWareInfo() {
        return build(WARE_INFO);
    }

    /** 行情成交 */
    public static byte[] buildDealDetails(String arg) {
        // The argument is appended with no separator, so it must already be in the form the server
        // expects.
        return build("getDealDetails" + arg);
    }

    /** 订阅行情，参数为逗号分隔的品种KEY（getAllWaresMarket表示全部品种） */
    public static byte[] buildSubscribe(String keys) {
        return build("SUB" + keys);
    }

    /** 取消订阅 */
    public static byte[] buildCancelSubscribe() {
        return build("CANCEL_SUBSCRIBE");
    }

    /** 品种分时 */
    public static byte[] buildTimesDeals(String key) {
        return build("getTimesDealsDetails" + key);
    }

    /** 分钟K线，参数：KEY,周期,页码 */
    public static byte[] buildMinuteKLines(String arg) {
        return build("getKLinesMinuteDetailsDetails" + arg);
    }

    /** 历史分钟K线，参数：KEY,周期,页码 */
    public static byte[] buildHistoryKLines(String arg) {
        return build("getHistoryKLinesMinuteDetailsDetails" + arg);
    }

    /** 日、周、月K线，参数：KEY,周期,页码 */
    public static byte[] buildDayKLines(String arg) {
        return build("getKLinesDayDetailsDetails" + arg);
    }

    /** 行情排序请求 */
    public static byte[] buildOrderRequest(String json) {
        return build("ORDER" + json);
    }

    static byte[] build(String text) {
        byte[] body = text.getBytes(StandardCharsets.UTF_8);
        ByteBuilder builder = new ByteBuilder();
        // The length goes in as a signed short, so bodies of up to 32767 bytes fit; "HEART"
        // encodes its length as 0x00 0x05.
        ByteBuilder.append(builder, ByteConverter.shortToBytes((short) body.length));
        // These six bytes bring the header to HEADER_LENGTH, so the full packet for "HEART" is 8 +
        // 5 = 13 bytes.
        ByteBuilder.append(builder, new byte[]{0, 0, 0, TYPE_TEXT, 0, 0});
        ByteBuilder.append(builder, body);
        return builder.toByteArray();
    }

    /**
     * 解包：返回包体文本；四种信息应答（板块、交易时间段、交易日、品种）解析进ATradeApp的字典后返回"ok"
     *
     * @param packet 包头+包体
     */
    public static String decode(byte[] packet) {
        // The header is skipped by offset and its length field is not read; a packet shorter than
        // 8 bytes gives a negative count and the String constructor throws.
        String text = new String(packet, HEADER_LENGTH, packet.length - HEADER_LENGTH, StandardCharsets.UTF_8);
        try {
            // A reply is recognised by its command word followed directly by "[", which starts its
            // JSON array; the same word without an array falls through to the plain-text return.
            if (text.startsWith(BID_INFO + "[")) {
                // 板块：BID → 板块行（BID、BNAME），行情列表的分类标题
                ATradeApp.commodityList.clear();
                for (Map<String, String> bid : parseList(text, BID_INFO)) {
                    ATradeApp.commodityList.add(bid);
                }
            } else if (text.startsWith(BID_TRADE_INDEX_INFO + "[")) {
                // 板块交易时间段："09:00-11:30,13:30-15:00"
                for (Map<String, String> bid : parseList(text, BID_TRADE_INDEX_INFO)) {
                    // Entries are keyed by BID, so a later entry for the same board overwrites an
                    // earlier one.
                    ATradeApp.bidTradeTimeMap.put(bid.get("BID"), bid.get("TIME"));
                }
            } else if (text.startsWith(BID_TRADE_DATE_INFO + "[")) {
                // 板块交易日：BID → "BID,yyyyMMdd"（第2项为交易日），当前交易日"yyyy-MM-dd"
                for (Map<String, String> bid : parseList(text, BID_TRADE_DATE_INFO)) {
                    ATradeApp.cacheMapO.put(bid.get("BID"), bid.get("BID") + "," + bid.get("DATE").replace("-", ""));
                    // sessionKeyQ ends up holding the DATE of the last entry in the array.
                    ATradeApp.sessionKeyQ = bid.get("DATE");
                }
            } else if (text.startsWith(WARE_INFO + "[")) {
                // LinkedHashMap keeps the wares in reply order for the putAll at the end.
                Map<String, Map<String, String>> wares = new LinkedHashMap<String, Map<String, String>>();
                Map<String, String> bidWares = new HashMap<String, String>();
                for (Map<String, String> ware : parseList(text, WARE_INFO)) {
                    String wareId = ware.get("WAREID");
                    String bid = ware.get("BID");
                    wares.put(wareId, ware);
                    ATradeApp.cacheMapN.put(wareId, ware);
                    ATradeApp.cacheMapM.put(wareId, ware.get("KEY"));
                    ATradeApp.wareBidMap.put(wareId, bid);
                    ATradeApp.keyMarketMap.put(ware.get("KEY"), ware);
                    // 品种详情（发行日期、发行机构、交收仓库、仓库地址、提货期限），现货报盘的“详情”读取
                    ATradeApp.codeMap.put(wareId, ware);
                    // 板块下的品种：每项为BID+WAREID，逗号分隔
                    String ids = bidWares.get(bid);
                    // For board "A" with wares "1" and "2", the value builds up as "A1" and then
                    // "A1,A2".
                    bidWares.put(bid, (ids == null ? "" : ids + ",") + bid + wareId);
                }
                ATradeApp.marketWareIds.putAll(bidWares);
                // 有品种的板块进入行情列表的分类字典
                for (Map<String, String> commodity : ATradeApp.commodityList) {
                    // This relies on commodityList already holding the board reply; if the ware
                    // reply is decoded first, no board enters commodityTypeMap.
                    if (bidWares.containsKey(commodity.get("BID"))) {
                        ATradeApp.commodityTypeMap.put(commodity.get("BID"), commodity);
                    }
                }
                // 最后写入：wareInfoMap非空即表示品种信息已就绪
                ATradeApp.wareInfoMap.putAll(wares);
            } else {
                return text;
            }
        } catch (JSONException e) {
            // A malformed array is logged and the raw text is returned. Map entries written before
            // the failure stay, and loadedInfoCount is not raised.
            AppLog.logError(TAG, "解析品种信息出错：" + e.getMessage());
            return text;
        }
        // The counter rises once for each decoded info reply, so a repeated reply is counted
        // again.
        ATradeApp.loadedInfoCount++;
        return "ok";
    }

    private static List<Map<String, String>> parseList(String text, String prefix) throws JSONException {
        // The JSON starts right after the command word; every value is read with getString, so
        // numbers arrive as strings.
        JSONArray array = new JSONArray(text.substring(prefix.length()));
        List<Map<String, String>> list = new ArrayList<Map<String, String>>();
        for (int i = 0; i < array.length(); i++) {
            JSONObject object = array.getJSONObject(i);
            Map<String, String> map = new HashMap<String, String>();
            Iterator<String> keys = object.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                map.put(key, object.getString(key));
            }
            list.add(map);
        }
        return list;
    }

    /**
     * 按品种小数位数格式化价格（四舍五入）
     *
     * @param price    价格
     * @param decimals 小数位数（品种信息的CP）
     */
    public static String formatPrice(String price, String decimals) {
        // Price "3.145" with decimals "2" gives "3.15"; a non-numeric price or decimals throws
        // NumberFormatException.
        return new BigDecimal(price).setScale(Integer.parseInt(decimals), RoundingMode.HALF_UP).toPlainString();
    }
}
