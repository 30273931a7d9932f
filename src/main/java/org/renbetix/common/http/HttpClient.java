/*
 * Sends one form-encoded POST and keeps the response body as text for getReponseText. Each call
 * clears the stored text first, so after a failure getReponseText returns null, not an earlier
 * body. The stored text is shared instance state, so overlapping calls on one client overwrite
 * each other's result.
 */
package org.renbetix.common.http;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 简单的 HTTP 客户端: one request at a time; the last response body is kept.
 */
public class HttpClient {
    private String responseText;

    /**
     * 以表单方式 POST (application/x-www-form-urlencoded).
     * @param url 地址
     * @param body 已编码的表单内容
     * @param charset 请求和响应的字符集
     * @param connectTimeout 连接超时(毫秒)
     * @param readTimeout 读取超时(毫秒)
     * @throws IOException 连接失败或响应码不是 2xx
     */
    public void postHTML(String url, String body, String charset, int connectTimeout, int readTimeout) throws IOException {
        // Cleared first, so an exception leaves null rather than the previous response.
        responseText = null;
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        try {
            conn.setRequestMethod("POST");
            conn.setConnectTimeout(connectTimeout);
            conn.setReadTimeout(readTimeout);
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=" + charset);
            // A null body is sent as zero bytes, with the same charset that the Content-Type
            // header names.
            byte[] data = body == null ? new byte[0] : body.getBytes(charset);
            // A fixed length makes the connection send a Content-Length header and stream the body
            // without buffering it; the bytes written must match data.length.
            conn.setFixedLengthStreamingMode(data.length);
            OutputStream out = conn.getOutputStream();
            out.write(data);
            out.close();
            int code = conn.getResponseCode();
            // Any status outside 200..299, such as 302 or 404, throws here, and the body is not
            // read.
            if (code < 200 || code >= 300) {
                throw new IOException("HTTP " + code + ": " + url);
            }
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int c;
            // read returns -1 at end of stream, which ends the loop.
            while ((c = in.read(buffer)) > 0) {
                bytes.write(buffer, 0, c);
            }
            in.close();
            // Decoded with the request charset; the response's own Content-Type is not consulted.
            responseText = new String(bytes.toByteArray(), charset);
        } finally {
            // Runs on success and on every exception, releasing the connection.
            conn.disconnect();
        }
    }

    /** 上一次请求的响应内容 */
    public String getReponseText() {
        return responseText;
    }
}
