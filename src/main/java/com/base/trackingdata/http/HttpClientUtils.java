/*
 * Keeps one lazily created instance whose Handler is bound to the main looper, plus a static
 * factory that wraps a URL in a Request. init() must run before getDelivery() is relied on,
 * because the handler stays null until then. HttpUtils.runOnUiThread posts through this handler.
 */
package com.base.trackingdata.http;

import android.os.Handler;
import android.os.Looper;

import com.base.autopathbase.ChangeQuickRedirect;
import com.calvalio.cobbler.patch.PatchProxy;
import com.calvalio.cobbler.patch.PatchProxyResult;

public class HttpClientUtils  {
    public static ChangeQuickRedirect changeQuickRedirect;

    private static HttpClientUtils mInstance;

    private           Handler           mDelivery;

    /**
     * Being static synchronized, the null check and creation run under one lock, so concurrent
     * first calls still share one instance.
     */
    public static synchronized HttpClientUtils getInstance() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 2504, new Class[0],
                HttpClientUtils.class);
        if (result.isSupported) {
            return (HttpClientUtils) result.result;
        }
        if (mInstance == null) {
            mInstance = new HttpClientUtils();
        }
        return mInstance;
    }

    public Handler getDelivery() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2505, new Class[0],
                Handler.class);
        if (result.isSupported) {
            return (Handler) result.result;
        }
        return mDelivery;
    }

    public void init() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2507, new Class[0], void.class).isSupported) {
            return;
        }
        // Binding to the main looper makes posted runnables run on the UI thread whatever thread
        // posts them. A second init replaces the handler.
        mDelivery = new Handler(Looper.getMainLooper());
    }

    public static Request doRequest(String url) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{url}, null, changeQuickRedirect, true, 2508,
                new Class[]{String.class}, Request.class);
        if (result.isSupported) {
            return (Request) result.result;
        }
        // Only constructs the Request; no network work happens in this method.
        return new Request(url);
    }


}
