/*
 * Holds the request configuration that RequestTask executes, and reports a failure through that
 * configuration's listener.
 */
package com.sysadex.account.network;

import java.net.HttpURLConnection;

public class HttpRequest {

    /**
     * Marker type for request configurations; see {@link HttpRequestConfig}.
     */
    public interface RequestConfig {
        public enum HttpMethod {
            GET,
            POST
        }
    }

    public RequestConfig config;

    public HttpRequest() {
        config = null;
    }

    /**
     * config must already hold an HttpRequestConfig. The conn argument is ignored, and
     * parseResponse with no connection ends in onFailure(-1).
     */
    public final void deliverFailure(HttpURLConnection conn) {
        ((HttpRequestConfig) config).parseResponse(null, false);
    }
}
