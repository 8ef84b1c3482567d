/*
 * Carries one request's method, URL, body, headers and listener, and turns the finished connection
 * into a listener call. RequestTask reads the fields to build the connection, then calls
 * parseResponse. deliverFailure calls parseResponse with no connection.
 */
package com.sysadex.account.network;

import android.text.TextUtils;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.nio.charset.Charset;
import java.util.Map;
import java.util.zip.GZIPInputStream;

import com.sysadex.account.request.RequestUtils;

public final class HttpRequestConfig implements HttpRequest.RequestConfig {

    public final HttpMethod method;
    public final String url;
    public final String body;
    public final Map<String, String> headers;
    public final ResponseListener callback;

    public HttpRequestConfig(HttpMethod method, String url, String body, Map<String, String> headers, ResponseListener callback) {
        this.method = method;
        this.url = url;
        this.body = body;
        this.headers = headers;
        this.callback = callback;
    }

    /**
     * Only a 200 reply with a readable body reaches onSuccess. Any other code, a null connection
     * or an exception while reading ends in onFailure with the code read so far. Example: a 204
     * skips the body and falls through to onFailure(204).
     */
    public void parseResponse(HttpURLConnection conn, boolean isSuccess) {
        // -1 stays as the reported code when conn is null or getResponseCode throws.
        int resCode = -1;
        boolean delivered = false;
        try {
            if (conn != null) {
                resCode = conn.getResponseCode();
                if (resCode == HttpURLConnection.HTTP_OK) {
                    InputStream is = conn.getInputStream();
                    if (is != null) {
                        String contentEncoding = conn.getContentEncoding();
                        // The body is unzipped only when the server declares exactly "gzip". The
                        // comparison is case-sensitive.
                        if (contentEncoding != null && TextUtils.equals(contentEncoding, "gzip")) {
                            is = new GZIPInputStream(is);
                        }
                    }
                    if (is == null) {
                        if (callback != null) {
                            callback.onFailure(resCode);
                        }
                        return;
                    }
                    // The body is always decoded as UTF-8, whatever charset the response declares.
                    String content = RequestUtils.readStream(is, Charset.forName("utf-8"));
                    if (callback != null) {
                        delivered = true;
                        callback.onSuccess(content);
                    }
                    return;
                }
            }
        } catch (Exception | Error e) {
            // Exceptions thrown from inside onSuccess also land here; onFailure does not follow.
            e.printStackTrace();
        }
        // With a null callback the outcome is dropped without any notice.
        if (callback != null && !delivered) {
            callback.onFailure(resCode);
        }
    }
}
