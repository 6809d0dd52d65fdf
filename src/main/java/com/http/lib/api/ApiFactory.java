/*
 * Keeps one shared ApiFactory, created lazily, and lets callers attach an OkHttpClient through a
 * chainable setter. Each method first asks PatchProxy whether a patch handles the call. If
 * result.isSupported is true, the patch's result is returned and the body is skipped.
 */
package com.http.lib.api;

import com.base.autopathbase.ChangeQuickRedirect;
import com.calvalio.cobbler.patch.PatchProxy;
import com.calvalio.cobbler.patch.PatchProxyResult;

import okhttp3.OkHttpClient;

public class ApiFactory {
    public static ChangeQuickRedirect changeQuickRedirect;
    public OkHttpClient mHttpClient;
    /**
     * Volatile so that a thread passing the first unsynchronized null check sees a fully built
     * instance.
     */
    public static volatile ApiFactory mInstance;

    public static ApiFactory getInstance() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 27, new Class[0], ApiFactory.class);
        if (result.isSupported) {
            return (ApiFactory) result.result;
        }
        if (mInstance == null) {
            synchronized (ApiFactory.class) {
                // Checked again under the lock, so two threads that both saw null before locking
                // still create only one instance.
                if (mInstance == null) {
                    mInstance = new ApiFactory();
                }
            }
        }
        return mInstance;
    }

    public ApiFactory setHttpClient(OkHttpClient httpClient) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{httpClient}, this, changeQuickRedirect, false, 32, new Class[]{OkHttpClient.class}, ApiFactory.class);
        if (result.isSupported) {
            return (ApiFactory) result.result;
        }
        // Replaces any earlier client, and null is stored as given. Returning this allows
        // getInstance().setHttpClient(c) in one chain.
        mHttpClient = httpClient;
        return this;
    }
}
