/*
 * Supplies the TLS pieces that Request plugs into each OkHttp client: a socket factory, the
 * platform's default X509 trust manager and a hostname verifier. The socket factory comes from an
 * SSLContext initialised with one X509TrustManager whose server check delegates to
 * getX509TrustManager, so server chains are judged by the system's default trust store. The
 * hostname verifier likewise forwards to HttpsURLConnection's default. Each getter builds new
 * objects on every call, and nothing is cached. As elsewhere, each method first lets PatchProxy
 * supply the result.
 */
package com.base.trackingdata.http;

import com.base.autopathbase.ChangeQuickRedirect;
import com.calvalio.cobbler.patch.PatchProxy;
import com.calvalio.cobbler.patch.PatchProxyResult;

import java.security.KeyStore;
import java.security.SecureRandom;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.Arrays;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public class SSLSocketClient {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 此类是用于主机名验证的基接口。 在握手期间，如果 URL 的主机名和服务器的标识主机名不匹配，
     * 则验证机制可以回调此接口的实现程序来确定是否应该允许此连接。策略可以是基于证书的或依赖于其他验证方案。
     * 当验证 URL 主机名使用的默认规则失败时使用这些回调。如果主机名可接受，则返回 true
     */
    public static HostnameVerifier getHostnameVerifier() {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{},
                null, changeQuickRedirect, true,
                2632, new Class[]{},
                HostnameVerifier.class);
        if (result.isSupported) {
            return (HostnameVerifier) result.result;
        }

        // A new stateless verifier is created on each call. The default verifier is looked up at
        // every verify, so a later HttpsURLConnection.setDefaultHostnameVerifier changes its
        // answers.
        HostnameVerifier hostnameVerifier = new HostnameVerifier() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public boolean verify(String hostname, SSLSession session) {
                PatchProxyResult result = PatchProxy.proxy(new Object[]{hostname, session},
                        this,
                        changeQuickRedirect, false,
                        2614, new Class[]{String.class, SSLSession.class},
                        boolean.class);
                if (result.isSupported) {
                    return ((Boolean) result.result).booleanValue();
                }
                return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
            }
        };
        return hostnameVerifier;
    }


    public static SSLSocketFactory getSSLSocketFactory() {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{},
                null, changeQuickRedirect, true,
                2625, new Class[]{},
                SSLSocketFactory.class);
        if (result.isSupported) {
            return (SSLSocketFactory) result.result;
        }

        //在获得 SSLContext 之后，调用如下代码就可以获取到 SSLSocketFactory 对象了。
        SSLSocketFactory sslSocketFactory = null;
        // Any failure, such as an unavailable protocol or an init error, is rethrown unchecked.
        // Because Request.execute calls this synchronously, execute throws instead of reporting
        // the failure through its callback.
        try {
            SSLContext sslContext = SSLContext.getInstance("SSL");

            //用 getTrustManager() 得到的trustManagers初始化SSLContext
            //第一个参数是授权的密钥管理器，用来授权验证，比如授权自签名的证书验证。第二个是被授权的证书管理器，用来验证服务器端的证书
            sslContext.init(null, getTrustManager(), new SecureRandom());
            // 通过sslContext获取SSLSocketFactory对象
            sslSocketFactory = sslContext.getSocketFactory();

        } catch (Exception e) {
            throw new RuntimeException(e);
        }

        return sslSocketFactory;

    }

    /**
     * Returns a single X509TrustManager wrapper for the SSLContext. The default manager it
     * delegates to is resolved again on every server check rather than once here.
     */
    private static TrustManager[] getTrustManager() {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{},
                null, changeQuickRedirect, true,
                2631, new Class[]{},
                TrustManager[].class);
        if (result.isSupported) {
            return (TrustManager[]) result.result;
        }

        // 创建TrustManager，服务器证书交给系统默认的 TrustManager 校验
        return new TrustManager[]{new X509TrustManager() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void checkClientTrusted(java.security.cert.X509Certificate[] chain, String authType) {
                boolean isSupported = PatchProxy.proxy(new Object[]{chain, authType},
                        this,
                        changeQuickRedirect, false,
                        2607, new Class[]{X509Certificate[].class, String.class},
                        void.class).isSupported;
            }

            @Override
            public void checkServerTrusted(java.security.cert.X509Certificate[] chain, String authType)
                    throws CertificateException {
                if (PatchProxy.proxy(new Object[]{chain, authType},
                        this,
                        changeQuickRedirect, false,
                        2608, new Class[]{X509Certificate[].class, String.class},
                        void.class).isSupported) {
                    return;
                }
                // Looked up on each server check. A null result, which getX509TrustManager returns
                // when it cannot obtain the default, fails the handshake with a
                // CertificateException instead of accepting the chain.
                X509TrustManager defaultTrustManager = getX509TrustManager();
                if (defaultTrustManager == null) {
                    throw new CertificateException("No default trust manager");
                }
                defaultTrustManager.checkServerTrusted(chain, authType);
            }

            @Override
            public java.security.cert.X509Certificate[] getAcceptedIssuers() {
                PatchProxyResult result = PatchProxy.proxy(new Object[]{},
                        this,
                        changeQuickRedirect, false,
                        2609, new Class[]{},
                        java.security.cert.X509Certificate[].class);
                if (result.isSupported) {
                    return (java.security.cert.X509Certificate[]) result.result;
                }
                return new X509Certificate[0];
            }
        }};

    }

    /**
     * Builds the platform default X509 trust manager from TrustManagerFactory's default algorithm.
     * Passing a null KeyStore selects the system trust store. Request hands this manager to OkHttp
     * together with the socket factory.
     */
    public static X509TrustManager getX509TrustManager() {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{},
                null, changeQuickRedirect, true,
                2633, new Class[]{},
                X509TrustManager.class);
        if (result.isSupported) {
            return (X509TrustManager) result.result;
        }

        X509TrustManager trustManager = null;
        try {
            TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(
                    TrustManagerFactory.getDefaultAlgorithm());
            trustManagerFactory.init((KeyStore) null);
            TrustManager[] trustManagers = trustManagerFactory.getTrustManagers();
            // Exactly one X509 manager is accepted. Any other shape throws here, and like every
            // exception in this block it is swallowed below, so the method returns null.
            if (trustManagers.length != 1
                    || !(trustManagers[0] instanceof X509TrustManager)) {
                throw new IllegalStateException("Unexpected default trust managers:"
                        + Arrays.toString(trustManagers));
            }
            trustManager = (X509TrustManager) trustManagers[0];
        } catch (Exception e) {
        }

        return trustManager;
    }
}
