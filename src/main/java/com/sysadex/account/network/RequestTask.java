/*
 * Runs one HTTP call on the calling thread from the HttpRequestConfig held by its HttpRequest. It
 * then hands the connection to that config's parseResponse, which decides what the listener hears.
 * GET and POST follow the same path: open the connection, with platform-backed trust and hostname
 * checks for https URLs, set timeouts, copy headers, send and read the status. An exception inside
 * either branch ends in deliverFailure. A null method does nothing, and no listener is called.
 */
package com.sysadex.account.network;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.SecureRandom;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;

public class RequestTask implements Runnable {

    public final HttpRequest client;

    public RequestTask(HttpRequest client) {
        this.client = client;
    }

    @Override
    public void run() {
        // This line is outside both try blocks. If config is null or not an HttpRequestConfig, the
        // exception leaves run and no callback fires.
        HttpRequest.RequestConfig.HttpMethod method = ((HttpRequestConfig) client.config).method;
        if (method == HttpRequest.RequestConfig.HttpMethod.GET) {
            try {
                String baseUrl = ((HttpRequestConfig) client.config).url;
                URL url = new URL(baseUrl);
                HttpURLConnection conn = null;
                if (baseUrl.startsWith("https")) {
                    SSLContext sc = null;
                    sc = SSLContext.getInstance("SSL");
                    // The null key managers mean no client certificate is offered. The server
                    // chain is checked by SystemTrustManager.
                    sc.init(null, new TrustManager[]{new SystemTrustManager(client)}, new SecureRandom());
                    HttpsURLConnection sConn = (HttpsURLConnection) url.openConnection();
                    sConn.setSSLSocketFactory(sc.getSocketFactory());
                    sConn.setHostnameVerifier(new SystemHostnameVerifier(client));
                    conn = sConn;
                }
                else {
                    conn = (HttpURLConnection) url.openConnection();
                }
                conn.setRequestMethod("GET");
                // The connect phase and each read are limited to 60000 ms, or 60 seconds.
                conn.setConnectTimeout(60000);
                conn.setReadTimeout(60000);
                Map<String, String> requestHeaders = ((HttpRequestConfig) client.config).headers;
                // Headers are optional. A null or empty map sends only the headers
                // HttpURLConnection adds itself.
                if (requestHeaders != null && !requestHeaders.isEmpty()) {
                    for (String key: requestHeaders.keySet()) {
                        String value = requestHeaders.get(key);
                        conn.setRequestProperty(key, value);
                    }
                }
                conn.connect();
                int resCode = conn.getResponseCode();
                // The status picks only the isSuccess flag. parseResponse reads the code again and
                // accepts just 200, so a 201 still ends in onFailure(201).
                if (resCode >= 200 && resCode < 300) {
                    ((HttpRequestConfig) client.config).parseResponse(conn, true);
                }
                else {
                    ((HttpRequestConfig) client.config).parseResponse(conn, false);
                }
            } catch (Exception | Error e) {
                e.printStackTrace();
                // deliverFailure passes no connection, so the listener gets code -1 whatever went
                // wrong.
                client.deliverFailure(null);
            }
        }
        else if (method == HttpRequest.RequestConfig.HttpMethod.POST) {
            try {
                String baseUrl = ((HttpRequestConfig) client.config).url;
                String body = ((HttpRequestConfig) client.config).body;
                URL url = new URL(baseUrl);
                HttpURLConnection conn = null;
                if (baseUrl.startsWith("https")) {
                    SSLContext sc = null;
                    sc = SSLContext.getInstance("SSL");
                    // POST uses NullIssuerTrustManager. It validates server chains against the
                    // same platform defaults as the GET path.
                    sc.init(null, new TrustManager[]{new NullIssuerTrustManager(client)}, new SecureRandom());
                    HttpsURLConnection sConn = (HttpsURLConnection) url.openConnection();
                    sConn.setSSLSocketFactory(sc.getSocketFactory());
                    sConn.setHostnameVerifier(new SystemPostHostnameVerifier(client));
                    conn = sConn;
                }
                else {
                    conn = (HttpURLConnection) url.openConnection();
                }
                conn.setRequestMethod("POST");
                conn.setConnectTimeout(60000);
                conn.setReadTimeout(60000);
                // doOutput must be true before getOutputStream is called, or that call throws.
                conn.setDoOutput(true);
                conn.setDoInput(true);

                Map<String, String> requestHeaders = ((HttpRequestConfig) client.config).headers;
                if (requestHeaders != null && !requestHeaders.isEmpty()) {
                    for (String key: requestHeaders.keySet()) {
                        String value = requestHeaders.get(key);
                        conn.setRequestProperty(key, value);
                    }
                }

                OutputStream os = conn.getOutputStream();
                // body must be non-null, or this throws and the listener gets onFailure(-1).
                // getBytes encodes with the platform default charset.
                os.write(body.getBytes());
                os.flush();

                // No explicit connect is needed, because getOutputStream already opened the
                // connection. Reading the status sends the body and waits for the reply.
                int resCode = conn.getResponseCode();
                if (resCode >= 200 && resCode < 300) {
                    ((HttpRequestConfig) client.config).parseResponse(conn, true);
                }
                else {
                    ((HttpRequestConfig) client.config).parseResponse(conn, false);
                }
            } catch (Exception | Error e) {
                e.printStackTrace();
                client.deliverFailure(null);
            }
        }
    }
}
