/*
 * Sends the off-exchange commodity list query, function code MTOTC4001, through BaseAdapter's
 * atradePost with isEncrypt true.
 */
package com.quarilia.mit_atrade.market;

import com.quarilia.mit_atrade.adapter.BaseAdapter;
import com.quarilia.mit_atrade.commons.base.log.AppLog;

import java.util.Map;

/**
 *  场外行情适配器
 */
public final class OtcAdapter extends BaseAdapter {

    // 日志打印
    private static final String LOG_TAG = AppLog.simpleNameOf(MarketAdapter.class, true);

    public OtcAdapter() {
        super("otcAdapter.ylsoft?");
    }

    /**
     * 场外商品列表查询
     */
    public final Map<String, Object> queryOtcList(Map<String, String> params) {
        // The fourth argument is false, as in MarketAdapter's requests.
        return atradePost(params, "MTOTC4001", true, false);
    }
}
