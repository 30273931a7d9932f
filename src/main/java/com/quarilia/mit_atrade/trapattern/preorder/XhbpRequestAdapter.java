/*
 * Wraps AbstractAdapter's invoke for the pre-order trade services: each public method passes its
 * parameter map and a fixed service code to invoke and returns the resulting map unchanged. The
 * two constructors only choose which path string is given to the base class. fetchServerTime,
 * queryNotice and submitPhoneInfo pass false as invoke's third argument; every other method passes
 * true.
 */
package com.quarilia.mit_atrade.trapattern.preorder;

import com.quarilia.mit_atrade.adapter.AbstractAdapter;
import com.quarilia.mit_atrade.commons.base.log.AppLog;
import com.quarilia.mit_atrade.trapattern.common.entity.EntyPhoneInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * Describe：网络请求服务
 */
public class XhbpRequestAdapter extends AbstractAdapter {

    private static final String TAG = AppLog.simpleNameOf(XhbpRequestAdapter.class, true);

    public XhbpRequestAdapter() {
        super("otcAdapter.acmesys?");
    }

    /**
     * The byte value is ignored; the argument only selects this overload and the commonAdapter
     * path.
     */
    public XhbpRequestAdapter(byte b) {
        super("commonAdapter.action?");
    }

    public final Map<String, Object> fetchServerTime() {
        // No parameter map is sent; null goes to invoke in its place.
        return invoke(null, "MT1009", false);

    }

    /**
     * 买入
     */
    public final Map<String, Object> request(Map<String, String> params) {
        // params go to invoke as given. No key is added or checked here, so callers must supply
        // everything the service expects.
        return invoke(params, "BPT2200", true);
    }

    /**
     * 查买方
     */
    public final Map<String, Object> queryBuyOrders(Map<String, String> params) {
        return invoke(params, "BPS2220", true);

    }


    /**
     * 查卖方
     */
    public final Map<String, Object> querySellOrders(Map<String, String> params) {
        return invoke(params, "BPS2221", true);

    }

    /**
     * 查行情
     */
    public final Map<String, Object> queryQuotes(Map<String, String> params) {
        return invoke(params, "BPS2222", true);

    }

    /**
     * 查客户资金
     */
    public final Map<String, Object> queryAccountInfo(Map<String, String> params) {
        return invoke(params, "BPS2226", true);

    }

    /**
     * 查客户持仓
     */
    public final Map<String, Object> queryPositions(Map<String, String> params) {
        return invoke(params, "BPS2229", true);

    }

    /**
     * 查订单
     */
    public final Map<String, Object> queryOrderDetail(Map<String, String> params) {
        return invoke(params, "BPS2225", true);

    }

    /**
     * 查经销商
     */
    public final Map<String, Object> queryDealers(Map<String, String> params) {
        return invoke(params, "BPS2228", true);

    }

    /**
     * 请求公告
     */
    public final Map<String, Object> queryNotice(Map<String, String> params) {
        return invoke(params, "MT1023", false);

    }


    /**
     * 查询品种
     */
    public final Map<String, Object> queryBreedList(Map<String, String> params) {
        return invoke(params, "BPT2201", true);
    }


    public final Map<String, Object> queryPriceLimits(Map<String, String> params) {
        return invoke(params, "BPS222C", true);
    }

    /**
     * 上报手机终端信息
     */
    public final Map<String, Object> submitPhoneInfo(EntyPhoneInfo entyPhoneInfo) {
        // A fresh HashMap is built on each call with eleven fixed keys. A getter that returns null
        // stores a null value, which HashMap allows, and the map is sent anyway. If entyPhoneInfo
        // itself is null, the first getter call throws a NullPointerException before anything is
        // sent.
        Map<String, String> params = new HashMap<>();
        //手机品牌
        params.put("BRAND", entyPhoneInfo.getmBrand());
        //手机型号
        params.put("MODEL", entyPhoneInfo.getmModel());
        //手机系统android or IOS
        params.put("OS", entyPhoneInfo.getmOs());
        //手机系统版本
        params.put("OSVERSION", entyPhoneInfo.getmOsVersion());
        //屏幕尺寸
        params.put("SCREEN", entyPhoneInfo.getmScreen());
        //屏幕分辨率
        params.put("RESOLUTION", entyPhoneInfo.getmResolution());
        //屏幕密度
        params.put("MIDU", entyPhoneInfo.getmMidu());
        //程序软件唯一Id
        params.put("UQID", entyPhoneInfo.getmUqid());
        //各系统唯一Id
        params.put("OSID", entyPhoneInfo.getmOsid());
        //各系统版本号
        params.put("TVERSION", entyPhoneInfo.getmTversion());
        //手机类型IOS,Android
        params.put("TYPE", entyPhoneInfo.getmType());

        return invoke(params, "MT1001", false);
    }
}
