/*
 * Lazily creates one package-private instance that hands out OkHttpClient objects built from a
 * shared builder. mHttpClient is private and nothing in the class assigns it. As a result, each
 * getHttpClient call builds a new client from the builder created in the constructor.
 */
package com.base.trackingdata.http;

import com.base.autopathbase.ChangeQuickRedirect;
import com.calvalio.cobbler.patch.PatchProxy;
import com.calvalio.cobbler.patch.PatchProxyResult;

import okhttp3.OkHttpClient;

class HttpConfig {
    public static ChangeQuickRedirect changeQuickRedirect;

    private OkHttpClient                  mHttpClient;
    private static HttpConfig             mInstance;
    /**
     * Static, yet assigned in the private constructor, so it comes into being together with the
     * singleton.
     */
    private static OkHttpClient.Builder   mHttpClientBuilder;

    private HttpConfig() {
        mHttpClientBuilder = new OkHttpClient.Builder();
    }

    static synchronized HttpConfig getInstance() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 2509, new Class[0],
                HttpConfig.class);
        if (result.isSupported) {
            return (HttpConfig) result.result;
        }
        if (mInstance == null) {
            mInstance = new HttpConfig();
        }
        return mInstance;
    }

    OkHttpClient getHttpClient() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2510, new Class[0],
                OkHttpClient.class);
        if (result.isSupported) {
            return (OkHttpClient) result.result;
        }
        // Any settings added to the builder before this call are carried into the client built
        // here.
        return mHttpClient == null ? mHttpClientBuilder.build() : mHttpClient;
    }

}
