/*
 * Wraps the account-opening requests to the nfxgAccAdapter.action? endpoint that is passed to the
 * BaseAdapter constructor. Each public step method posts its params map through atradePost with a
 * fixed request code and returns the response map. The codes are OPENACCOUNT001 to OPENACCOUNT005
 * and OPENACCOUNT007. Both boolean flags are passed as false for every step.
 */
package com.quarilia.mit_atrade.trapattern.common.adapter;

import com.quarilia.mit_atrade.adapter.BaseAdapter;
import com.quarilia.mit_atrade.commons.base.log.AppLog;

import java.util.Map;

public class OpenAccountApi extends BaseAdapter {
    private static final String logTag = AppLog.simpleNameOf(OpenAccountApi.class, true);

    public OpenAccountApi() {
        super("nfxgAccAdapter.action?");
    }

    /**
     * This is the single path for all steps, so changing the two flags here changes every request.
     */
    private Map<String, Object> postAction(Map<String, String> prams, String requestCode) {
        return atradePost(prams, requestCode, false, false);
    }

    public final Map<String, Object> openAccountStep1(Map<String, String> params) {
        return postAction(params, "OPENACCOUNT001");
    }

    public final Map<String, Object> openAccountStep2(Map<String, String> params) {
        return postAction(params, "OPENACCOUNT002");
    }

    public final Map<String, Object> openAccountStep7(Map<String, String> params) {
        return postAction(params, "OPENACCOUNT007");
    }

    public final Map<String, Object> openAccountStep4(Map<String, String> params) {
        return postAction(params, "OPENACCOUNT004");
    }

    public final Map<String, Object> openAccountStep5(Map<String, String> params) {
        return postAction(params, "OPENACCOUNT005");
    }

    public final Map<String, Object> openAccountStep3(Map<String, String> params) {
        return postAction(params, "OPENACCOUNT003");
    }
}
