/*
 * Holds what an HTTP form POST needs: the URL, fixed timeouts, headers and a body built from the
 * params map.
 */
package com.quarilia.mit_atrade.commons.util.params;

import com.quarilia.mit_atrade.commons.util.http.HttpUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * HTTP请求参数：地址、超时、请求头和表单体
 */
public final class HttpRequest {

    private static final int CONNECT_TIMEOUT = 10 * 1000;
    private static final int READ_TIMEOUT = 30 * 1000;

    private final String url;
    private final Map<String, String> params;
    /**
     * The headers map is returned as is, so callers can add headers to it. It starts with a
     * form-encoded UTF-8 Content-Type that matches getBody.
     */
    private final Map<String, String> headers = new HashMap<String, String>();

    public HttpRequest(String url, Map<String, String> params) {
        this.url = url;
        this.params = params;
        headers.put("Content-Type", "application/x-www-form-urlencoded; charset=utf-8");
    }

    public String getUrl() {
        return url;
    }

    public int getConnectTimeout() {
        return CONNECT_TIMEOUT;
    }

    public int getReadTimeout() {
        return READ_TIMEOUT;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    /**
     * 表单体：key1=value1&key2=value2
     */
    public String getBody() {
        // The body is rebuilt from the params map on each call, so later changes to that map show
        // up in the next body.
        return HttpUtils.buildQuery(params);
    }
}
