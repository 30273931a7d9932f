/*
 * Fetches order-sign details for the selected ware code through the activity's marketApi. It
 * copies the agreement flag and the sell and buy order numbers onto the activity, then calls
 * buildRightView. The view is rebuilt even when the request fails or returns no data; in that case
 * the activity fields keep their earlier values.
 */
package com.quarilia.mit_atrade.trademarket.activity;

import com.quarilia.mit_atrade.ATradeApp;
import com.quarilia.mit_atrade.commons.util.json.JsonUtil;
import com.quarilia.mit_atrade.commons.util.number.NumberUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 加载协议签署信息
 */
final class OrderSignLoader implements Runnable {
    final AtyPlaceOrder placeOrder;

    OrderSignLoader(AtyPlaceOrder placeOrder) {
        this.placeOrder = placeOrder;
    }

    @Override
    public final void run() {
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("WAREID", ATradeApp.patternRegistry.getSelectedCode());
        Map<String, Object> res = placeOrder.marketApi.queryOrderSign(paramMap);
        // Only result code "000000" counts as success, and data may also arrive as the literal
        // string "null".
        if ("000000".equals(res.get("result"))) {
            if (null != res.get("data") && !"null".equals(res.get("data"))) {
                Map<String, String> jsonMap = JsonUtil.parseMap((String) res.get("data"));
                if (null != jsonMap.get("DATA")) {
                    JSONArray jsonArray;
                    try {
                        jsonArray = new JSONArray(jsonMap.get("DATA"));
                        // Every entry overwrites the same three fields, so with several entries
                        // the last one wins. Any ISSIGN other than "Y" clears needAgreement.
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject info = jsonArray.getJSONObject(i);
                            if ("Y".equals(info.getString("ISSIGN"))) {
                                placeOrder.needAgreement = true;
                            } else {
                                placeOrder.needAgreement = false;
                            }

                            placeOrder.sellOrderNum = NumberUtil.formatTrimmedAmount(info.getString("SORDNUM"), 2);
                            placeOrder.buyOrderNum = NumberUtil.formatTrimmedAmount(info.getString("BORDNUM"), 2);

                        }
                    } catch (JSONException e) {
                        // A malformed entry stops the loop, but fields set from earlier entries
                        // remain.
                        e.printStackTrace();
                    }
                }
            }
        }
        placeOrder.buildRightView();
    }
}
