/*
 * Client for a set of OTC endpoints: each public method sends the caller's parameter map through
 * BaseAdapter.atradePost with its own fixed service code and returns the response map as given.
 * Query methods use the four-argument call; the two cancel methods use the five-argument one with
 * an extra false flag.
 */
package com.quarilia.mit_atrade.trapattern.otc;

import com.quarilia.mit_atrade.adapter.BaseAdapter;
import com.quarilia.mit_atrade.commons.base.log.AppLog;

import java.util.Map;

public class OtcApi extends BaseAdapter {
    private static final String logTag = AppLog.simpleNameOf(
            OtcApi.class, true);

    public OtcApi() {
        // The action string goes to BaseAdapter once here; the methods below differ only in the
        // service code and the helper they choose.
        super("otcAdapter.action?");
    }

    /**
     * Both helpers fix the true and false flags; only the extended helper below adds a third false
     * argument.
     */
    private Map<String, Object> postRequest(Map<String, String> parametersMap,
            String bce1100) {
        return atradePost(parametersMap, bce1100, true, false);
    }


    private Map<String, Object> postRequestExtended(Map<String, String> parametersMap,
            String bce1100) {
        return atradePost(parametersMap, bce1100, true, false, false);
    }


    public final Map<String, Object> queryTodayApply(
            Map<String, String> parametersMap) {
        return postRequest(parametersMap, "MTOTC1020");
    }

    public final Map<String, Object> queryOrderStatus(Map<String, String> parametersMap) {
        return postRequest(parametersMap, "MTOTC1010");
    }

    public final Map<String, Object> queryQuote(Map<String, String> parametersMap) {
        return postRequest(parametersMap, "MTOTC1004");
    }

    public final Map<String, Object> queryAccountInfo(Map<String, String> parametersMap) {
        return postRequest(parametersMap, "MTOTC1001");
    }

    public final Map<String, Object> queryPosition(Map<String, String> parametersMap) {
        return postRequest(parametersMap, "MTOTC1005");
    }

    public final Map<String, Object> queryTradeRecord(Map<String, String> parametersMap) {
        return postRequest(parametersMap, "MTOTC1002");
    }

    public final Map<String, Object> queryDeliveryList(Map<String, String> parametersMap){
        return postRequest(parametersMap,"MTOTC1013");
    }

    //撤单
    public final Map<String,Object> cancelTodayApply(Map<String,String> parametersMap){
        return postRequestExtended(parametersMap,"MTOTC1015");
    }

    public final Map<String,Object> queryEntrustList(Map<String,String> parametersMap){
        return postRequest(parametersMap,"MTOTC1012");
    }

    /**
     * Posts the same service code as queryDeliveryList, so the two calls send identical requests
     * for the same parameters.
     */
    public final Map<String,Object> queryDeliveryListAlt(Map<String,String> parametersMap){
        return postRequest(parametersMap,"MTOTC1013");
    }

    public final Map<String,Object> cancelEntrust(Map<String,String> parametersMap){
        return postRequestExtended(parametersMap,"MTOTC1014");
    }

    public final Map<String,Object> queryFundFlow(Map<String,String> parametersMap){
        return postRequest(parametersMap,"MTOTC1011");
    }

    public final Map<String,Object> queryHistory(Map<String,String> parametersMap){
        return postRequest(parametersMap,"MTOTC1006");
    }
}
