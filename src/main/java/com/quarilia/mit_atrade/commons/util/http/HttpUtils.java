/*
 * Sends HTTP POST requests over HttpURLConnection and returns the response text. post optionally
 * logs the call and wraps the URL and parameters in an HttpRequest. executeRequest then applies
 * headers and timeouts, writes the body, and reads the reply line by line. It packs the text, the
 * status code and two cache headers into a Params. buildQuery separately joins a map into a
 * key=value&key=value string. Each request opens and disconnects its own connection.
 */
package com.quarilia.mit_atrade.commons.util.http;

import com.quarilia.mit_atrade.ATradeApp;
import com.quarilia.mit_atrade.commons.base.log.AppLog;
import com.quarilia.mit_atrade.commons.util.map.MapUtil;
import com.quarilia.mit_atrade.commons.util.params.HttpRequest;
import com.quarilia.mit_atrade.commons.util.params.Params;
import com.quarilia.mit_atrade.commons.util.string.StringUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;

/**
 * HTTP工具类
 */
public final class HttpUtils {


    /**
     * HTTP-date style pattern with English day and month names, so the text does not depend on the
     * device locale.
     */
    private static final SimpleDateFormat dateFormat = new SimpleDateFormat("EEE, d MMM yyyy HH:mm:ss z", Locale.ENGLISH);

    /**
     * 执行http请求
     */
    private static Params executeRequest(HttpRequest httpRequest) {
        Params item = null;
        HttpURLConnection connection = null;
        BufferedReader reader = null;
        try {
            URL url = new URL(httpRequest.getUrl());
            item = new Params(httpRequest.getUrl());

            connection = (HttpURLConnection) url.openConnection();
            connection.setConnectTimeout(httpRequest.getConnectTimeout());
            connection.setReadTimeout(httpRequest.getReadTimeout());
            if (null != connection) {
                // Caller headers go in before the fixed properties below, so setRequestProperty
                // lets Accept-Charset and contentType override same-named caller headers.
                applyHeaders(httpRequest.getHeaders(), connection);

                if (httpRequest.getConnectTimeout() >= 0) {
                    connection.setConnectTimeout(httpRequest.getConnectTimeout());
                }
                if (httpRequest.getReadTimeout() >= 0) {
                    connection.setReadTimeout(httpRequest.getReadTimeout());
                }
            }
            connection.setRequestProperty("Accept-Charset", "utf-8");
            connection.setRequestProperty("contentType", "utf-8");
            // The method is always POST, whatever the request holds; setDoOutput(true) is required
            // before getOutputStream can be written.
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            String body = httpRequest.getBody();
            if (!StringUtils.isEmpty(body)) {
                // getBytes uses the platform default charset, not the utf-8 declared in the
                // headers.
                connection.getOutputStream().write(body.getBytes());
            }

            // HttpURLConnection throws IOException here for error statuses (400 and up), so those
            // replies end in the IO catch with no body or status code stored.
            reader = new BufferedReader(new InputStreamReader(connection.getInputStream()));
            String line;
            StringBuilder response = new StringBuilder();
            while ((line = reader.readLine()) != null) {
                // Every line gets a trailing newline, so a reply "a\r\nb" becomes "a\nb\n".
                response.append(line).append("\n");
            }
            // The body goes into name and the status code into position; post reads name back.
            item.setName(response.toString());
            if (null != connection) {
                try{
                    item.setPosition(connection.getResponseCode());
                }catch (IOException iex){
                    // -1 marks a status code that could not be read.
                    item.setPosition(-1);
                }

                // 读取常见控制字符头
                item.putExtra("expires", connection.getHeaderField("Expires"));
                item.putExtra("cache-control", connection.getHeaderField("Cache-Control"));
            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            // Exceptions are logged and swallowed, so callers see only what item holds at this
            // point.
            AppLog.logError("HttpUtils", "URL请求发生了IO异常！！！！！！！" + e.getMessage());

            e.printStackTrace();
        } catch (Exception e) {
            AppLog.logError("HttpUtils", "URL请求发生了异常！！！！！！！" + e.getMessage());

            e.printStackTrace();
        } finally {
            // Runs on every path, so the reader is closed and the connection released even after a
            // failure.
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (connection != null) {
                connection.disconnect();
            }
        }
        return item;
    }

    /**
     * 特殊post方法
     *
     * @param url    路径
     * @param params 打包好的参数
     * @return post请求直接返回值
     */
    public static String post(String url, Map<String, String> params) {
        if (ATradeApp.debugMode) {
            StringBuilder sb = new StringBuilder("");
            for (Map.Entry<String, String> entry : params.entrySet()) {
                sb.append("&" + entry.getKey() + "=" + entry.getValue());
            }

            if (!sb.toString().contains("MT2005") && !sb.toString().contains("MTXHFS1013") && !sb.toString().contains("MTXHFS1010")) {
                String mSqUrl = url + sb.toString();
                AppLog.logError("HttpUtils", "发起请求：" + mSqUrl);
            }
        }
        HttpRequest request = new HttpRequest(url, params);
        Params item = executeRequest(request);
        // executeRequest returns null only for an unparsable URL, so null here means a bad URL
        // rather than a failed request.
        if (item == null) {
            return null;
        } else {
            return item.getName();
        }
    }

    public static String buildQuery(final Map<String, String> params) {
        StringBuilder query = new StringBuilder("");

        // A null or empty map yields an empty string.
        if (params == null || params.size() <= 0) {
            return query.toString();
        }

        Iterator<Map.Entry<String, String>> iterator = params.entrySet().iterator();
        try {
            while (iterator.hasNext()) {
                Map.Entry<String, String> entry = iterator.next();

                // For {a=1, b=2} this builds "a=1&b=2" in the map's iteration order. The separator
                // is added only when another entry follows, so there is no trailing &.
                query.append(entry.getKey()).append("=").append(StringUtils.urlEncodeIfNonAscii(entry.getValue()));

                if (iterator.hasNext()) {
                    query.append("&");
                }
            }

        } catch (Exception ex) {
            // On an exception the partly built query is still returned.
            ex.printStackTrace();
        }
        return query.toString();
    }

    /**
     * 添加请求头至请求
     *
     * @param headers
     * @param connection
     */
    private static void applyHeaders(Map<String, String> headers, HttpURLConnection connection) {
        // Null or empty headers, or a null connection, make this a no-op.
        if (MapUtil.isEmpty(headers) || null == connection) {
            return;
        }
        for (Map.Entry<String, String> entry : headers.entrySet()) {
            // Empty or null keys are skipped because setRequestProperty throws on a null key.
            if (StringUtils.isEmpty(entry.getKey())) {
                continue;
            }
            connection.setRequestProperty(entry.getKey(), entry.getValue());
        }
    }
}
