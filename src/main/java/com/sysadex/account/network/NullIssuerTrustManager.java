/*
 * Trust manager that RequestTask installs on HTTPS POST connections. Each server chain goes to the
 * platform's default X509 trust manager, which is looked up again on every check. Client chains
 * pass with no check.
 */
package com.sysadex.account.network;

import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public class NullIssuerTrustManager implements X509TrustManager {

    /**
     * The client argument is not kept.
     */
    public NullIssuerTrustManager(HttpRequest client) {}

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
        // Returns null, where SystemTrustManager returns an empty array.
        return null;
    }

    /**
     * A null KeyStore makes the factory use the platform's default trusted certificates, and the
     * first X509TrustManager it yields is used. Factory errors become CertificateException, which
     * aborts the handshake.
     */
    private static X509TrustManager defaultTrustManager() throws CertificateException {
        try {
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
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
