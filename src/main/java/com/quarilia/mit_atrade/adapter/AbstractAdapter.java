/*
 * Sends requests for adapters bound to one path. invoke tags the caller's parameter map with an
 * adapter code and posts it through MisAdapter's static request methods using that path. Only code
 * MT2002 with misAdapterMode on gets SIGNATURE (when set) and MODE added here, with SALE sent as
 * XS. A failed request has its stack trace printed, and invoke then returns an empty map.
 */
package com.quarilia.mit_atrade.adapter;

import com.quarilia.mit_atrade.ATradeApp;
import com.quarilia.mit_atrade.commons.exception.ExceptionThrow;
import com.quarilia.mit_atrade.trapattern.ATradePattern;

import java.util.HashMap;
import java.util.Map;

public abstract class AbstractAdapter {
    /**
     * MIS适配器对象
     */
    protected MisAdapter client;
    /**
     * 地址
     */
    private String path;

    protected AbstractAdapter(String path) {
        this.path = path;
        client = new MisAdapter();
    }

    private Map<String, Object> request(Map<String, String> maps) throws ExceptionThrow {
        return MisAdapter.send(path, maps);
    }

    private Map<String, Object> requestCompressed(Map<String, String> maps, Boolean compress)
            throws ExceptionThrow {
        return MisAdapter.request(path, maps, compress);
    }

    protected final Map<String, Object> invoke(Map<String, String> maps, String adapter,
                                               boolean compress) {
        // A null map is replaced with a new one; otherwise the caller's own map receives the
        // ADAPTER, SIGNATURE and MODE entries.
        if (maps == null) {
            maps = new HashMap<String, String>();
        }
        maps.put("ADAPTER", adapter);
        // Stays empty if the request throws ExceptionThrow, so callers get an empty map rather
        // than an exception.
        Map<String, Object> results = new HashMap<String, Object>();
        if ("MT2002".equals(adapter)) {
            if (ATradeApp.misAdapterMode) {
                if (ATradeApp.patternRegistry.getSignature() != null) {
                    maps.put("SIGNATURE", ATradeApp.patternRegistry.getSignature());
                }
                if (ATradeApp.currentPattern.equals(ATradePattern.EnumPattern.SALE)) {
                    maps.put("MODE", "XS");
                } else {
                    maps.put("MODE", ATradeApp.currentPattern.toString());
                }
                try {
                    // In this branch the compressed call goes to sendSections with the full URL
                    // serverUrl + /MIS-Adapter/ + path rather than path alone; the flag passed on
                    // is false.
                    if (compress) {
                        Boolean bool = false;
                        results = MisAdapter.sendSections(ATradeApp.serverUrl + "/MIS-Adapter/" + path, maps,
                                bool);
                    } else {
                        results = request(maps);
                    }
                } catch (ExceptionThrow e) {
                    e.printStackTrace();
                }
            }
            else {
                try {
                    // compress only chooses which of the two calls is made; requestCompressed
                    // receives false either way.
                    if (compress) {
                        results = requestCompressed(maps, false);
                    } else {
                        results = request(maps);
                    }
                } catch (ExceptionThrow e) {
                    e.printStackTrace();
                }
            }
        } else {
            try {
                if (compress) {
                    results = requestCompressed(maps, false);
                } else {
                    results = request(maps);
                }
            } catch (ExceptionThrow e) {
                e.printStackTrace();
            }
        }
        return results;
    }
}
