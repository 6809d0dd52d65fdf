/*
 * Holds the shared setup of an HTTP library and hands out request builders. The single instance
 * comes from getInstance, and init must be called on it before getContext or config. init stores
 * the application context in the static mContext and creates a main-looper Handler;
 * checkInitialize throws while mContext is null. The static doGet, doPost and uploadFile overloads
 * only construct GetRequest, PostRequest or UploadRequest objects and run no initialisation check
 * themselves. The app key and the list of paths needing signature checks are plain instance state,
 * exposed through getters and setters. Every method asks PatchProxy first and, when supported,
 * uses its result or skips the body.
 */
package com.http.lib;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.base.autopathbase.ChangeQuickRedirect;
import com.calvalio.cobbler.patch.PatchProxy;
import com.calvalio.cobbler.patch.PatchProxyResult;
import com.http.lib.api.ApiFactory;
import com.http.lib.request.GetRequest;
import com.http.lib.request.PostRequest;
import com.http.lib.request.UploadRequest;

import java.util.ArrayList;
import java.util.List;

public class HttpClientUtils {
    /**
     * Static rather than per instance, so init sets it for the whole process. It holds the
     * application context, not the context passed in.
     */
    public static Context mContext;
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * volatile so that the double-checked locking in getInstance publishes a fully built instance
     * to other threads.
     */
    public static volatile HttpClientUtils mInstance;
    public String appKey;
    /**
     * Set by init. Before that it is null, and getDelivery returns a new main-looper Handler on
     * each call.
     */
    public Handler mDelivery;
    /**
     * Only ever grows: setNeedVerifySignPaths appends to it, and the getter returns this same list
     * rather than a copy.
     */
    public List<String> needVerifySignPaths = new ArrayList();

    /**
     * Does nothing once init has stored a context. Before that it throws an Error, not an
     * Exception, so a catch of Exception does not stop it.
     */
    public static void checkInitialize() {
        if (!PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 702, new Class[0], Void.TYPE).isSupported && mContext == null) {
            throw new ExceptionInInitializerError("please init http library in your application first");
        }
    }

    /**
     * The overloads differ only in how URLs arrive (one URL, a list or varargs) and whether an int
     * type is passed through. Each returns a new request.
     */
    public static GetRequest doGet(List<String> baseUrls) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{baseUrls}, null, changeQuickRedirect, true, 703, new Class[]{List.class}, GetRequest.class);
        if (proxy.isSupported) {
            return (GetRequest) proxy.result;
        }
        return new GetRequest(baseUrls);
    }

    public static GetRequest doGet(String url) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{url}, null, changeQuickRedirect, true, 706, new Class[]{String.class}, GetRequest.class);
        if (proxy.isSupported) {
            return (GetRequest) proxy.result;
        }
        return new GetRequest(url);
    }

    public static GetRequest doGet(int type, List<String> baseUrls) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{Integer.valueOf(type), baseUrls}, null, changeQuickRedirect, true, 705, new Class[]{Integer.TYPE, List.class}, GetRequest.class);
        if (proxy.isSupported) {
            return (GetRequest) proxy.result;
        }
        return new GetRequest(type, baseUrls);
    }

    /**
     * A call with exactly one String resolves to doGet(String), because Java prefers the
     * fixed-arity overload. This form is used for zero, two or more URLs, or an explicit String[].
     */
    public static GetRequest doGet(String... baseUrls) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{baseUrls}, null, changeQuickRedirect, true, 707, new Class[]{String[].class}, GetRequest.class);
        if (proxy.isSupported) {
            return (GetRequest) proxy.result;
        }
        return new GetRequest(baseUrls);
    }

    public static GetRequest doGet(int type, String... baseUrls) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{Integer.valueOf(type), baseUrls}, null, changeQuickRedirect, true, 708, new Class[]{Integer.TYPE, String[].class}, GetRequest.class);
        if (proxy.isSupported) {
            return (GetRequest) proxy.result;
        }
        return new GetRequest(type, baseUrls);
    }

    public static PostRequest doPost(String url) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{url}, null, changeQuickRedirect, true, 709, new Class[]{String.class}, PostRequest.class);
        if (proxy.isSupported) {
            return (PostRequest) proxy.result;
        }
        return new PostRequest(url);
    }

    public static PostRequest doPost(List<String> baseUrls) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{baseUrls}, null, changeQuickRedirect, true, 710, new Class[]{List.class}, PostRequest.class);
        if (proxy.isSupported) {
            return (PostRequest) proxy.result;
        }
        return new PostRequest(baseUrls);
    }

    /**
     * As with doGet, a single String argument selects doPost(String) rather than this varargs
     * form.
     */
    public static PostRequest doPost(String... baseUrls) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{baseUrls}, null, changeQuickRedirect, true, 711, new Class[]{String[].class}, PostRequest.class);
        if (proxy.isSupported) {
            return (PostRequest) proxy.result;
        }
        return new PostRequest(baseUrls);
    }

    public static PostRequest doPost(int type, List<String> baseUrls) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{Integer.valueOf(type), baseUrls}, null, changeQuickRedirect, true, 712, new Class[]{Integer.TYPE, List.class}, PostRequest.class);
        if (proxy.isSupported) {
            return (PostRequest) proxy.result;
        }
        return new PostRequest(type, baseUrls);
    }

    public static PostRequest doPost(int type, String... baseUrls) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{Integer.valueOf(type), baseUrls}, null, changeQuickRedirect, true, 713, new Class[]{Integer.TYPE, String[].class}, PostRequest.class);
        if (proxy.isSupported) {
            return (PostRequest) proxy.result;
        }
        return new PostRequest(type, baseUrls);
    }

    /**
     * Sets only the absolute URL. A call with just a URL picks this overload over the varargs one
     * below, which also calls setFilePath with the given paths.
     */
    public static UploadRequest uploadFile(String url) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{url}, null, changeQuickRedirect, true, 715, new Class[]{String.class}, UploadRequest.class);
        if (proxy.isSupported) {
            return (UploadRequest) proxy.result;
        }
        return new UploadRequest().setAbsoluteUrl(url);
    }

    public static UploadRequest uploadFile(String url, String... filePaths) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{url, filePaths}, null, changeQuickRedirect, true, 714, new Class[]{String.class, String[].class}, UploadRequest.class);
        if (proxy.isSupported) {
            return (UploadRequest) proxy.result;
        }
        return new UploadRequest().setAbsoluteUrl(url).setFilePath(filePaths);
    }

    /**
     * Throws through checkInitialize until init has stored a context.
     */
    public static Context getContext() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 700, new Class[0], Context.class);
        if (proxy.isSupported) {
            return (Context) proxy.result;
        }
        checkInitialize();
        return mContext;
    }

    public String getAppKey() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 717, new Class[0], String.class);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }
        return this.appKey;
    }

    /**
     * When init has not run, returns a new main-looper Handler that is not stored, so posts still
     * reach the main thread.
     */
    public Handler getDelivery() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 722, new Class[0], Handler.class);
        if (proxy.isSupported) {
            return (Handler) proxy.result;
        }
        Handler handler = this.mDelivery;
        return handler == null ? new Handler(Looper.getMainLooper()) : handler;
    }

    public List<String> getNeedVerifySignPaths() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 719, new Class[0], List.class);
        if (proxy.isSupported) {
            return (List) proxy.result;
        }
        return this.needVerifySignPaths;
    }

    /**
     * The read outside the lock keeps later calls lock-free. The second check inside the lock
     * stops two threads that both saw null from creating two instances.
     */
    public static HttpClientUtils getInstance() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 688, new Class[0], HttpClientUtils.class);
        if (proxy.isSupported) {
            return (HttpClientUtils) proxy.result;
        }
        if (mInstance == null) {
            synchronized (HttpClientUtils.class) {
                if (mInstance == null) {
                    mInstance = new HttpClientUtils();
                }
            }
        }
        return mInstance;
    }

    /**
     * context must be non-null, since getApplicationContext is called on it. Calling init again
     * replaces both the static context and the Handler. Returns this so that setup can be chained
     * after getInstance().
     */
    public HttpClientUtils init(Context context) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 721, new Class[]{Context.class}, HttpClientUtils.class);
        if (proxy.isSupported) {
            return (HttpClientUtils) proxy.result;
        }
        mContext = context.getApplicationContext();
        this.mDelivery = new Handler(Looper.getMainLooper());
        return this;
    }

    public void setAppKey(String appKey) {
        if (!PatchProxy.proxy(new Object[]{appKey}, this, changeQuickRedirect, false, 716, new Class[]{String.class}, Void.TYPE).isSupported) {
            this.appKey = appKey;
        }
    }

    /**
     * Ignores null or empty lists and otherwise appends without removing duplicates, so passing
     * the same paths twice stores them twice.
     */
    public void setNeedVerifySignPaths(List<String> paths) {
        if (!PatchProxy.proxy(new Object[]{paths}, this, changeQuickRedirect, false, 718, new Class[]{List.class}, Void.TYPE).isSupported && paths != null && paths.size() > 0) {
            this.needVerifySignPaths.addAll(paths);
        }
    }

    /**
     * Checks initialisation, then returns the ApiFactory singleton; none of this instance's fields
     * are passed to it here.
     */
    public ApiFactory config() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 720, new Class[0], ApiFactory.class);
        if (proxy.isSupported) {
            return (ApiFactory) proxy.result;
        }
        checkInitialize();
        return ApiFactory.getInstance();
    }
}
