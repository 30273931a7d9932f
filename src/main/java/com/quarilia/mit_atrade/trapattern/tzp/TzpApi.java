/*
 * Client for one server action path. Each public invokeNNNN method sends its request map through
 * postRequest with a fixed api id and returns the response map from the base class. postRequest
 * always calls atradePost with the flags true and false, so all sixteen calls share one request
 * setting. A new call only needs a method that passes its id to postRequest.
 */
package com.quarilia.mit_atrade.trapattern.tzp;

import com.quarilia.mit_atrade.adapter.BaseAdapter;
import com.quarilia.mit_atrade.commons.base.log.AppLog;

import java.util.Map;

public class TzpApi extends BaseAdapter {
    private static final String TAG = AppLog.simpleNameOf(TzpApi.class, true);

    public TzpApi() {
        // Every instance is bound to this one action path, and callers cannot pick another.
        super("tzpAdapter.action?");
    }

    private Map<String, Object> postRequest(Map<String, String> map, String apiid) {
        // This is the only call site of atradePost here, so changing these two flags changes all
        // sixteen requests at once.
        return atradePost(map, apiid, true, false);
    }

    /**
     * Each method name matches the id it sends, e.g. invoke1013 sends MTTZP1013. The methods are
     * not listed in numeric order.
     */
    public final Map<String, Object> invoke1013(Map<String, String> map) {
        return postRequest(map,"MTTZP1013");
    }

    public final Map<String, Object> invoke1011(Map<String, String> map) {
        return postRequest(map,"MTTZP1011");
    }

    public final Map<String, Object> invoke1010(Map<String, String> map) {
        return postRequest(map,"MTTZP1010");
    }

    public final Map<String, Object> invoke1008(Map<String, String> map) {
        return postRequest(map,"MTTZP1008");
    }

    public final Map<String, Object> invoke1005(Map<String, String> map) {
        return postRequest(map,"MTTZP1005");
    }

    public final Map<String, Object> invoke1009(Map<String, String> map) {
        return postRequest(map,"MTTZP1009");
    }

    public final Map<String, Object> invoke1006(Map<String, String> map) {
        return postRequest(map,"MTTZP1006");
    }

    public final Map<String, Object> invoke1007(Map<String, String> map) {
        return postRequest(map,"MTTZP1007");
    }

    public final Map<String, Object> invoke1001(Map<String, String> map) {
        return postRequest(map,"MTTZP1001");
    }

    public final Map<String, Object> invoke1002(Map<String, String> map) {
        return postRequest(map,"MTTZP1002");
    }

    public final Map<String, Object> invoke1003(Map<String, String> map) {
        return postRequest(map,"MTTZP1003");
    }

    public final Map<String, Object> invoke1012(Map<String, String> map) {
        return postRequest(map,"MTTZP1012");
    }

    public final Map<String, Object> invoke1021(Map<String, String> map) {
        return postRequest(map,"MTTZP1021");
    }

    public final Map<String, Object> invoke1022(Map<String, String> map) {
        return postRequest(map,"MTTZP1022");
    }

    public final Map<String, Object> invoke1020(Map<String, String> map) {
        return postRequest(map,"MTTZP1020");
    }

    public final Map<String, Object> invoke1019(Map<String, String> map) {
        return postRequest(map,"MTTZP1019");
    }
}
