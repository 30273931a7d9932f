/*
 * Static queries for the YSH4110, YSH4111 and YSH4105 adapter codes. Each tags the parameters with
 * its code and posts them through MisAdapterClient.requestCsp to the yshArticleAdapter path.
 */
package com.quarilia.mit_atrade.adapter;

import com.quarilia.mit_atrade.commons.exception.ExceptionThrow;

import java.util.HashMap;
import java.util.Map;

/**
 * @description 资讯类接口
 */
public final class ArticleAdapter extends BaseAdapter {
    public ArticleAdapter() {
        super("yshArticleAdapter?");
    }

    public static Map<String, Object> queryYsh4110(Map<String, String> paramMap) {
        return callAdapter(paramMap, "YSH4110");
    }

    public static Map<String, Object> queryYsh4111(Map<String, String> paramMap) {
        return callAdapter(paramMap, "YSH4111");
    }

    public static Map<String, Object> queryYsh4105(Map<String, String> paramMap) {
        return callAdapter(paramMap, "YSH4105");
    }


    /**
     * A null map is replaced with a new one; on ExceptionThrow the trace is printed and an empty
     * map is returned. The path is written out here rather than taken from the constructor
     * argument.
     */
    private static Map<String, Object> callAdapter(Map<String, String> paramMap, String adapter) {
        if (paramMap == null) {
            paramMap = new HashMap<String, String>();
        }
        paramMap.put("ADAPTER", adapter);
        Map<String, Object> result = new HashMap<String, Object>();
        try {
            result = MisAdapterClient.requestCsp("yshArticleAdapter?", paramMap);
        } catch (ExceptionThrow e) {
            e.printStackTrace();
        }
        return result;
    }
}
