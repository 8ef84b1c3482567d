/*
 * Hands each hostname check to HttpsURLConnection's current default verifier, fetched per call.
 * RequestTask installs it for HTTPS GETs.
 */
package com.sysadex.account.network;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

public class SystemHostnameVerifier implements HostnameVerifier {

    public SystemHostnameVerifier(HttpRequest client) {
    }

    @Override
    public boolean verify(String hostname, SSLSession session) {
        return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
    }
}
