/*
 * Instance methods that each pass the caller's parameter map and a fixed MF or MTZJ code to
 * DirectiveAdapter's requestDirectives, returning its map as is. The nine methods differ only in
 * that code string, so adding a call means adding one more one-line method.
 */
package com.quarilia.mit_atrade.adapter;

import com.quarilia.mit_atrade.ATradeApp;

import java.util.Map;

public final class MidServiceAdapter extends DirectiveAdapter {
    public MidServiceAdapter() {
        // The URL is built from ATradeApp.serverUrl when this constructor runs, so a later change
        // to serverUrl does not alter this string.
        super(ATradeApp.serverUrl + "/midservice/api?");
    }

    public final Map<String, Object> invokeMf1901(Map<String, Object> params) {
        return requestDirectives(params, "MF1901");
    }

    public final Map<String, Object> invokeMtzj90012(Map<String, Object> params) {
        return requestDirectives(params, "MTZJ90012");
    }

    public final Map<String, Object> invokeMf1904(Map<String, Object> params) {
        return requestDirectives(params, "MF1904");
    }

    public final Map<String, Object> invokeMtzj90013(Map<String, Object> params) {
        return requestDirectives(params, "MTZJ90013");
    }

    public final Map<String, Object> invokeMf1905(Map<String, Object> params) {
        return requestDirectives(params, "MF1905");
    }


    public final Map<String, Object> invokeMf1911(Map<String, Object> params) {
        return requestDirectives(params, "MF1911");
    }

    public final Map<String, Object> invokeMf1902(Map<String, Object> params) {
        return requestDirectives(params, "MF1902");
    }

    public final Map<String, Object> invokeMf1906(Map<String, Object> params) {
        return requestDirectives(params, "MF1906");
    }

    public final Map<String, Object> invokeMf1903(Map<String, Object> params) {
        return requestDirectives(params, "MF1903");
    }
}
