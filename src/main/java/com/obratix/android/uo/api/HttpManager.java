/*
 * Lazily creates one client shared by every caller and exposes it through executeForString. The
 * client uses HTTP/1.1, UTF-8 content, and the same timeout for connecting and for reading. Plain
 * http is registered on port 80 and https on port 443.
 */
package com.obratix.android.uo.api;

import android.content.Context;

import java.io.IOException;

import org.apache.http.HttpException;
import org.apache.http.HttpVersion;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;

/**
 * Runs the SDK's API requests on one shared EasyHttpClient (TLS through EasySSLSocketFactory). A
 * non-200 answer throws HttpException("HTTP <code>"), which the host failover reads.
 */
public class HttpManager {
    /**
     * The value is in milliseconds: 20 * 1000 = 20000, used for both the connect and the socket
     * timeout.
     */
    private static final int TIMEOUT = 20 * 1000;
    private static EasyHttpClient sClient;

    /**
     * synchronized, so concurrent first calls build only one client. The thread-safe connection
     * manager then lets that single client serve requests from several threads at once.
     */
    private static synchronized EasyHttpClient getClient() {
        if (sClient == null) {
            HttpParams params = new BasicHttpParams();
            HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
            HttpProtocolParams.setContentCharset(params, "UTF-8");
            HttpConnectionParams.setConnectionTimeout(params, TIMEOUT);
            HttpConnectionParams.setSoTimeout(params, TIMEOUT);
            SchemeRegistry registry = new SchemeRegistry();
            registry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
            registry.register(new Scheme("https", new EasySSLSocketFactory(), 443));
            sClient = new EasyHttpClient(new ThreadSafeClientConnManager(params, registry), params);
        }
        return sClient;
    }

    /**
     * Blocks until the response arrives or a timeout expires. For this reason BSCollectApiTask
     * calls it from its worker thread rather than the caller's.
     */
    public static String executeForString(Context context, HttpRequestBase request) throws IOException, HttpException {
        return getClient().executeForString(request);
    }
}
