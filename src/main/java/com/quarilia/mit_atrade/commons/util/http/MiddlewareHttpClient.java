/*
 * Posts URL-encoded forms through one shared Apache HttpClient and returns the response body as a
 * string, or "doPostError" on a non-200 reply or any exception. The private constructor fills the
 * static params and client fields. getInstance must therefore run before either post method, or
 * client is null, the call fails inside the try, and "doPostError" is returned. postWithToken
 * sends the app-wide token as a TOKEN cookie. postWithSession also replays a remembered JSESSIONID
 * and refreshes it from the client's cookie store after each 200 reply.
 */
package com.quarilia.mit_atrade.commons.util.http;

import com.quarilia.mit_atrade.ATradeApp;
import com.quarilia.mit_atrade.commons.base.log.AppLog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.cookie.Cookie;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.util.EntityUtils;

public class MiddlewareHttpClient {
    private static HttpParams params;
    private static DefaultHttpClient client;

    /**
     * JSESSIONID captured by postWithSession and replayed on later postWithSession calls; null
     * until the first capture.
     */
    private static String sessionId;

    public static final String TAG = AppLog.simpleNameOf(MiddlewareHttpClient.class, false);
    private static MiddlewareHttpClient instance = null;

    private MiddlewareHttpClient() {

        params = new BasicHttpParams();
        // 30-second connect and read timeouts and an 8 KB socket buffer.
        HttpConnectionParams.setConnectionTimeout(params, 30000);
        HttpConnectionParams.setSoTimeout(params, 30000);
        HttpConnectionParams.setSocketBufferSize(params, 8192 * 1);

        HttpClientParams.setRedirecting(params, true);
        HttpProtocolParams.setUserAgent(
                params,
                "Mozilla/5.0 (Windows; U; Windows NT 5.1; zh-CN; rv:1.9.2) Gecko/20100115 Firefox/3.6");

        SchemeRegistry schReg = new SchemeRegistry();
        schReg.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
        schReg.register(new Scheme("https", SSLSocketFactory.getSocketFactory(), 443));
        // ThreadSafeClientConnManager lets the one static client serve requests from several
        // threads at once.
        ClientConnectionManager conMgr = new ThreadSafeClientConnManager(params, schReg);
        client = new DefaultHttpClient(conMgr, params);

    }

    public static MiddlewareHttpClient getInstance() {
        // Builds the instance on first call, which is what populates the static client used by
        // both post methods.
        if (instance == null) instance = new MiddlewareHttpClient();
        return instance;

    }

    /**
     * post请求，返回响应体（请求带token）
     *
     * @param url
     * @param jsonObject
     * @return
     */
    public static String postWithToken(String url, Map<String, String> jsonObject) {

        StringBuilder sbParams = new StringBuilder("");
        for (Map.Entry<String, String> entry : jsonObject.entrySet()) {
            sbParams.append("&" + entry.getKey() + "=" + (entry.getValue()));
        }

        if (jsonObject != null && jsonObject.size() > 0) {
            AppLog.logError(TAG, "中间件发起请求：" + url + sbParams.substring(1));
        } else {
            AppLog.logError(TAG, "中间件发起请求：" + url);

        }

        List<NameValuePair> formparams = new ArrayList<NameValuePair>();
        for (Map.Entry<String, String> entry : jsonObject.entrySet()) {
            Object key = entry.getKey();
            Object value = entry.getValue();
            // A null key or value throws NullPointerException here, outside the try, so it reaches
            // the caller instead of yielding "doPostError".
            formparams.add(new BasicNameValuePair(key.toString(), value.toString()));
        }

        // Stays "doPostError" unless a 200 reply is read.
        String text = "doPostError";
        HttpPost request = null;
        try {
            request = new HttpPost(url);
            if (formparams.size() > 0) {
                // The form is URL-encoded as UTF-8 and attached only when there is at least one
                // pair.
                UrlEncodedFormEntity entity = new UrlEncodedFormEntity(formparams, "UTF-8");
                request.setEntity(entity);
            }
            if (ATradeApp.tokenText != null) {
                request.setHeader("Cookie", "TOKEN=" + ATradeApp.tokenText);
            }
            HttpResponse response = client.execute(request);
            if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
                text = EntityUtils.toString(response.getEntity());
                client.getCookieStore().getCookies();

            } else if (response.getEntity() != null) {
                // Consuming the entity on non-200 replies releases the pooled connection back to
                // the manager.
                response.getEntity().consumeContent();
            }
            AppLog.logError(TAG, "中间件响应：" + text);
        } catch (Exception e) {
            // Abort frees the connection after a failure so it is not held by the pool.
            if (request != null) request.abort();
            e.printStackTrace();
        }
        return text;
    }

    /**
     * post请求，返回响应体（请求带session）
     *
     * @param url
     * @param jsonObject
     * @return
     */
    public static String postWithSession(String url, Map<String, String> jsonObject) {

        StringBuilder sbParams = new StringBuilder("");
        for (Map.Entry<String, String> entry : jsonObject.entrySet()) {
            sbParams.append("&" + entry.getKey() + "=" + (entry.getValue()));
        }

        if (jsonObject != null && jsonObject.size() > 0) {
            AppLog.logError(TAG, "发起请求：" + url + sbParams.substring(1));
        } else {
            AppLog.logError(TAG, "发起请求：" + url);

        }

        List<NameValuePair> formparams = new ArrayList<NameValuePair>();
        for (Map.Entry<String, String> entry : jsonObject.entrySet()) {
            Object key = entry.getKey();
            Object value = entry.getValue();
            // Entries with a null key or value are dropped, unlike in postWithToken.
            if ((key != null) && (value != null)) {
                formparams.add(new BasicNameValuePair(key.toString(), value.toString()));
            }

        }

        String text = "doPostError";
        HttpPost request = null;
        try {
            request = new HttpPost(url);
            if (formparams.size() > 0) {
                UrlEncodedFormEntity entity = new UrlEncodedFormEntity(formparams, "UTF-8");
                request.setEntity(entity);
            }
            if (sessionId != null) {
                request.setHeader("Cookie", "JSESSIONID=" + sessionId);
            }
            // 登录后中间件以 Cookie TOKEN 识别用户（同 post）
            if (ATradeApp.tokenText != null) {
                // addHeader rather than setHeader, so the TOKEN cookie goes out as a second Cookie
                // header beside JSESSIONID instead of replacing it.
                request.addHeader("Cookie", "TOKEN=" + ATradeApp.tokenText);
            }
            HttpResponse response = client.execute(request);
            if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
                text = EntityUtils.toString(response.getEntity());

                // 保存服务端返回的JSESSIONID
                List<Cookie> sessionCookies = client.getCookieStore().getCookies();
                // The cookie store belongs to the shared client, so a JSESSIONID set by a
                // postWithToken reply is picked up here too; the first match wins.
                for (int i = 0; i < sessionCookies.size(); i++) {
                    if ("JSESSIONID".equals(sessionCookies.get(i).getName())) {
                        sessionId = sessionCookies.get(i).getValue();
                        break;
                    }
                }


            } else if (response.getEntity() != null) {
                response.getEntity().consumeContent();
            }
            // Logs the body, or "doPostError" for non-200 replies, at verbose level.
            AppLog.logVerbose(TAG, text);
        } catch (Exception e) {
            if (request != null) request.abort();
            e.printStackTrace();
        }
        return text;
    }

}
