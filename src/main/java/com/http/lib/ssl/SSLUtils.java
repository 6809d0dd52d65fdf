/*
 * Builds the TLS socket factory and its matching X509 trust manager for an OkHttp client. Given
 * certificates, a fresh in-memory trust store holding only them decides trust; otherwise the
 * platform's default CAs do. A BKS file together with a password adds a client key for mutual TLS.
 * Any failure surfaces as IllegalStateException.
 */
package com.http.lib.ssl;

import java.io.InputStream;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;

import javax.net.ssl.KeyManager;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * TLS settings for HttpConfig: the platform trust store, or only the given certificates, and an
 * optional client key from a BKS file. Certificate checks always stay on.
 */
public class SSLUtils {

    /**
     * Both are returned together because OkHttp's sslSocketFactory setter takes the factory along
     * with the trust manager it was built from.
     */
    public static class SSLParams {
        public SSLSocketFactory sSLSocketFactory;
        public X509TrustManager trustManager;
    }

    public static SSLParams getSslSocketFactory() {
        return getSslSocketFactory(null, null, null);
    }

    public static SSLParams getSslSocketFactory(InputStream[] certificates) {
        return getSslSocketFactory(null, null, certificates);
    }

    public static SSLParams getSslSocketFactory(InputStream bksFile, String password, InputStream[] certificates) {
        try {
            KeyStore trustStore = null;
            if (certificates != null) {
                trustStore = KeyStore.getInstance(KeyStore.getDefaultType());
                // load(null) initializes an empty store; adding entries to an unloaded KeyStore
                // would throw.
                trustStore.load(null);
                CertificateFactory factory = CertificateFactory.getInstance("X.509");
                int index = 0;
                for (InputStream certificate : certificates) {
                    Certificate cert = factory.generateCertificate(certificate);
                    // Each alias is simply the certificate's position, e.g. "0" and "1", so no
                    // entry overwrites another. A stream holding several certificates contributes
                    // only its first.
                    trustStore.setCertificateEntry(Integer.toString(index++), cert);
                }
            }
            TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // A null store, when no certificates were given, makes the factory use the system CAs.
            // An empty array instead gives an empty store that trusts no server.
            tmf.init(trustStore);
            KeyManager[] keyManagers = null;
            // The client key is loaded only when both the BKS stream and the password are present;
            // otherwise no client certificate is offered.
            if (bksFile != null && password != null) {
                KeyStore clientKeyStore = KeyStore.getInstance("BKS");
                clientKeyStore.load(bksFile, password.toCharArray());
                KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
                kmf.init(clientKeyStore, password.toCharArray());
                keyManagers = kmf.getKeyManagers();
            }
            SSLParams params = new SSLParams();
            // If the factory returns several X509 managers, the last one is kept.
            for (TrustManager tm : tmf.getTrustManagers()) {
                if (tm instanceof X509TrustManager) {
                    params.trustManager = (X509TrustManager) tm;
                }
            }
            SSLContext sslContext = SSLContext.getInstance("TLS");
            // A null SecureRandom selects the default source.
            sslContext.init(keyManagers, new TrustManager[]{params.trustManager}, null);
            params.sSLSocketFactory = sslContext.getSocketFactory();
            return params;
        } catch (Exception e) {
            // Checked failures such as an unparsable certificate, a wrong password or a missing
            // BKS provider are rethrown unchecked, so callers need no try block.
            throw new IllegalStateException(e);
        }
    }
}
