/*
 * Trust manager that RequestTask installs on HTTPS GET connections. Each server chain is passed to
 * the platform's default X509 trust manager, rebuilt from a fresh TrustManagerFactory on every
 * call. Client chains get no check.
 */
package com.sysadex.account.network;

import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public class SystemTrustManager implements X509TrustManager {

    public SystemTrustManager(HttpRequest client) {}

    @Override
    public void checkClientTrusted(X509Certificate[] chain, String authType) {
    }

    @Override
    public void checkServerTrusted(
            X509Certificate[] chain, String authType)
            throws CertificateException {
        // Validate the server chain against the platform's trusted certificates
        defaultTrustManager().checkServerTrusted(chain, authType);
    }

    @Override
    public X509Certificate[] getAcceptedIssuers() {
        // An empty array means no client-certificate issuers are advertised.
        return new X509Certificate[] {};
    }

    private static X509TrustManager defaultTrustManager() throws CertificateException {
        try {
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // A null KeyStore loads the platform's default trusted certificates. Factory errors
            // and the absence of any X509 manager both become CertificateException, which fails
            // the handshake.
            factory.init((KeyStore) null);
            for (TrustManager manager : factory.getTrustManagers()) {
                if (manager instanceof X509TrustManager) {
                    return (X509TrustManager) manager;
                }
            }
        } catch (GeneralSecurityException e) {
            throw new CertificateException(e);
        }
        throw new CertificateException("No default X509TrustManager");
    }
}
