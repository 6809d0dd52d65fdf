/*
 * Builds an HTTP POST and sends it asynchronously with OkHttp, reporting the outcome to a
 * Callback. Setters record a URL, headers, form parameters or an explicit body, and a timeout, and
 * each returns this so calls can be chained. execute then checks the URL, picks the body, attaches
 * the headers and enqueues the call on a client derived from the shared HttpConfig client. Every
 * method first offers its arguments to PatchProxy; when the proxy reports isSupported, its result
 * is returned and the code below it is skipped. Errors reach the callback through
 * HttpUtils.runOnUiThread, while success is delivered directly from OkHttp's callback.
 */
package com.base.trackingdata.http;

import android.text.TextUtils;

import com.base.autopathbase.ChangeQuickRedirect;
import com.calvalio.cobbler.patch.PatchProxy;
import com.calvalio.cobbler.patch.PatchProxyResult;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Mutable and unsynchronized, since both maps are plain HashMaps. execute may be called more than
 * once, and each call rebuilds the body and the request from the fields as they are at that
 * moment.
 */
public class Request {
    /**
     * Static hook passed to every PatchProxy.proxy call in this class, so it is shared by all
     * instances.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Checked by HttpUtils.checkUrl in execute. It is assigned only in the constructor.
     */
    private String url;

    /**
     * Stays null unless setRequestBody is called. While it is non-null, generateRequestBody
     * returns it and mParams are not encoded.
     */
    private transient RequestBody requestBody;
    /**
     * Value in seconds, applied separately as the connect, read and write timeout in execute. With
     * the default 5, each of those phases may take up to 5 seconds on its own.
     */
    private transient long customTimeout = 5;

    /**
     * Values are typed Object so that the String, Integer, Double, Float, Long and Boolean
     * overloads can share one map. A repeated key keeps only the last value.
     */
    private Map<String, Object> mParams = new HashMap<>();
    /**
     * Holds one value per header name, so setting a name again replaces the earlier value instead
     * of adding a second entry.
     */
    private Map<String, String> mHeaders = new HashMap<>();

    public Request(String url) {
        this.url = url;
    }

    /**
     * Only stores the value, which takes effect at the next execute. There is no range check here:
     * OkHttp rejects a negative value when execute builds the client, and 0 means no timeout.
     */
    public Request setTimeout(long customTimeout) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{customTimeout},
                this, changeQuickRedirect, false,
                2587, new Class[]{long.class},
                Request.class);
        if (result.isSupported) {
            return (Request) result.result;
        }

        this.customTimeout = customTimeout;
        return this;
    }

    /**
     * 直接指定RequestBody,这种情况下，将会忽略所有通过 setParams() 设置的参数
     */
    public Request setRequestBody(RequestBody requestBody) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{requestBody},
                this, changeQuickRedirect, false,
                2589, new Class[]{RequestBody.class},
                Request.class);
        if (result.isSupported) {
            return (Request) result.result;
        }

        // Passing null switches generateRequestBody back to encoding mParams.
        this.requestBody = requestBody;
        return this;
    }

    public Request setHeaders(String key, String value) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{key, value},
                this, changeQuickRedirect, false,
                2590, new Class[]{String.class, String.class},
                Request.class);
        if (result.isSupported) {
            return (Request) result.result;
        }

        mHeaders.put(key, value);
        return this;
    }

    public Request setHeaders(Map<String, String> headers) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{headers},
                this, changeQuickRedirect, false,
                2591, new Class[]{Map.class},
                Request.class);
        if (result.isSupported) {
            return (Request) result.result;
        }

        // putAll copies the entries now, so later changes to the caller's map are not seen. Names
        // already present are overwritten, and a null map throws NullPointerException.
        mHeaders.putAll(headers);
        return this;
    }

    public Request removeHeader(String key) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{key},
                this, changeQuickRedirect, false,
                2593, new Class[]{String.class},
                Request.class);
        if (result.isSupported) {
            return (Request) result.result;
        }

        // Removing a name that is not present changes nothing.
        mHeaders.remove(key);
        return this;
    }

    public Request removeAllHeaders() {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{},
                this, changeQuickRedirect, false,
                2594, new Class[]{},
                Request.class);
        if (result.isSupported) {
            return (Request) result.result;
        }

        mHeaders.clear();
        return this;
    }

    /**
     * Every overload writes to the same map. For example, setParams("n", "1") followed by
     * setParams("n", 2) leaves n mapped to Integer 2.
     */
    public Request setParams(String key, String value) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{key, value},
                this, changeQuickRedirect, false,
                2595, new Class[]{String.class, String.class},
                Request.class);
        if (result.isSupported) {
            return (Request) result.result;
        }

        mParams.put(key, value);
        return this;
    }

    public Request setParams(String key, Integer value) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{key, value},
                this, changeQuickRedirect, false,
                2596, new Class[]{String.class, Integer.class},
                Request.class);
        if (result.isSupported) {
            return (Request) result.result;
        }

        mParams.put(key, value);
        return this;
    }

    public Request setParams(String key, Double value) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{key, value},
                this, changeQuickRedirect, false,
                2597, new Class[]{String.class, Double.class},
                Request.class);
        if (result.isSupported) {
            return (Request) result.result;
        }

        mParams.put(key, value);
        return this;
    }

    public Request setParams(String key, Float value) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{key, value},
                this, changeQuickRedirect, false,
                2598, new Class[]{String.class, Float.class},
                Request.class);
        if (result.isSupported) {
            return (Request) result.result;
        }

        mParams.put(key, value);
        return this;
    }

    public Request setParams(String key, Long value) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{key, value},
                this, changeQuickRedirect, false,
                2599, new Class[]{String.class, Long.class},
                Request.class);
        if (result.isSupported) {
            return (Request) result.result;
        }

        mParams.put(key, value);
        return this;
    }

    public Request setParams(String key, Boolean value) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{key, value},
                this, changeQuickRedirect, false,
                2600, new Class[]{String.class, Boolean.class},
                Request.class);
        if (result.isSupported) {
            return (Request) result.result;
        }

        mParams.put(key, value);
        return this;
    }

    public Request setParams(Map<String, Object> params) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{params},
                this, changeQuickRedirect, false,
                2601, new Class[]{Map.class},
                Request.class);
        if (result.isSupported) {
            return (Request) result.result;
        }

        // Copies the entries at call time and overwrites keys already set. A null map throws
        // NullPointerException.
        mParams.putAll(params);
        return this;
    }

    public Request removeParams(String key) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{key},
                this, changeQuickRedirect, false,
                2602, new Class[]{String.class},
                Request.class);
        if (result.isSupported) {
            return (Request) result.result;
        }

        mParams.remove(key);
        return this;
    }

    public Request removeAllParams() {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{},
                this, changeQuickRedirect, false,
                2603, new Class[]{},
                Request.class);
        if (result.isSupported) {
            return (Request) result.result;
        }

        // Has no effect on what is sent while a body from setRequestBody is set.
        mParams.clear();
        return this;
    }

    /**
     * An explicit requestBody wins. Otherwise the current mParams are encoded by HttpUtils at call
     * time, so parameters changed between two executes are picked up.
     */
    private RequestBody generateRequestBody() {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{},
                this, changeQuickRedirect, false,
                2605, new Class[]{},
                RequestBody.class);
        if (result.isSupported) {
            return (RequestBody) result.result;
        }

        if (requestBody != null) {
            return requestBody;
        }

        return HttpUtils.generateRequestBody(mParams, true);
    }

    /**
     * The request is always a POST. Headers from mHeaders are added first, then the body and url
     * are set, and build produces the OkHttp request.
     */
    private okhttp3.Request generateRequest(RequestBody requestBody) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{requestBody},
                this, changeQuickRedirect, false,
                2606, new Class[]{RequestBody.class},
                okhttp3.Request.class);
        if (result.isSupported) {
            return (okhttp3.Request) result.result;
        }

        //添加 Headers
        okhttp3.Request.Builder builder = HttpUtils.appendHeaders(new okhttp3.Request.Builder(), mHeaders);

        builder.post(requestBody).url(url);
        return builder.build();
    }

    /**
     * Returns at once; the outcome arrives later through the callback. A URL rejected by checkUrl
     * is reported before any body is built or any client is created.
     */
    public void execute(final Callback callback) {
        if (PatchProxy.proxy(new Object[]{callback},
                this, changeQuickRedirect, false,
                2604, new Class[]{Callback.class},
                void.class).isSupported) {
            return;
        }

        // checkUrl returns null for an accepted URL. Otherwise the returned exception is posted to
        // onError and nothing is sent.
        final Exception e = HttpUtils.checkUrl(url);
        if (e != null) {
            HttpUtils.runOnUiThread(new Runnable() {
                public void run() {
                    callback.onError(e);
                }
            });
            return;
        }

        // Body and request are built fresh on every execute from the fields as they are now.
        RequestBody requestBody = generateRequestBody();
        okhttp3.Request request = generateRequest(requestBody);

        // newBuilder leaves the shared client unchanged and returns a derived client. The timeouts
        // and TLS settings below apply only to this call.
        OkHttpClient httpClient = HttpConfig.getInstance().getHttpClient();
        httpClient.newBuilder()
                .connectTimeout(customTimeout, TimeUnit.SECONDS)
                .readTimeout(customTimeout, TimeUnit.SECONDS)
                .writeTimeout(customTimeout, TimeUnit.SECONDS)
                .sslSocketFactory(SSLSocketClient.getSSLSocketFactory(), SSLSocketClient.getX509TrustManager())
                .hostnameVerifier(SSLSocketClient.getHostnameVerifier())
                .build()
                .newCall(request)
                .enqueue(new okhttp3.Callback() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onFailure(Call call, final IOException e) {
                        if (PatchProxy.proxy(new Object[]{call, e},
                                this, changeQuickRedirect, false,
                                2571, new Class[]{Call.class, IOException.class},
                                void.class).isSupported) {
                            return;
                        }

                        // Only a message containing "canceled" in any letter case, such as
                        // "Canceled", passes the original exception on. The isEmpty check keeps a
                        // null message away from toLowerCase. Every other IOException, timeouts
                        // included, becomes a new Exception with the message "IOException" and no
                        // cause.
                        if (!TextUtils.isEmpty(e.getMessage())
                                && e.getMessage().toLowerCase().contains("canceled")) {
                            HttpUtils.runOnUiThread(new Runnable() {
                                public static ChangeQuickRedirect changeQuickRedirect;

                                public void run() {
                                    if (PatchProxy.proxy(new Object[0],
                                            this,
                                            changeQuickRedirect, false,
                                            2526, new Class[0],
                                            void.class).isSupported) {
                                        return;
                                    }

                                    callback.onError(e);
                                }
                            });
                        } else {
                            HttpUtils.runOnUiThread(new Runnable() {
                                public static ChangeQuickRedirect changeQuickRedirect;

                                public void run() {
                                    if (PatchProxy.proxy(new Object[0],
                                            this,
                                            changeQuickRedirect, false,
                                            2534, new Class[0],
                                            void.class).isSupported) {
                                        return;
                                    }

                                    callback.onError(new Exception("IOException"));
                                }
                            });
                        }
                    }

                    @Override
                    public void onResponse(Call call, Response response) {
                        if (PatchProxy.proxy(new Object[]{call, response},
                                this, changeQuickRedirect, false,
                                2572, new Class[]{Call.class, Response.class},
                                void.class).isSupported) {
                            return;
                        }

                        try {
                            // convertResponse runs before the status check, so the body is read
                            // even for error codes. A null result makes toString throw, which
                            // lands in the catch below.
                            String contentStr = callback.convertResponse(response).toString();
                            final int httpCode = response.code();
                            // HttpUtils.httpOk decides which codes count as success. onSuccess is
                            // called on OkHttp's callback thread, whereas every error path is
                            // posted through runOnUiThread.
                            if (HttpUtils.httpOk(httpCode)) {
                                callback.onSuccess(contentStr);
                            } else {
                                HttpUtils.runOnUiThread(new Runnable() {
                                    public static ChangeQuickRedirect changeQuickRedirect;

                                    public void run() {
                                        if (PatchProxy.proxy(new Object[0],
                                                this,
                                                changeQuickRedirect, false,
                                                2537, new Class[0],
                                                void.class).isSupported) {
                                            return;
                                        }

                                        // The message carries only the code, so a 404 gives "http
                                        // state error: 404" and the body read above is dropped.
                                        callback.onError(new Exception("http state error: " + httpCode));
                                    }
                                });

                            }
                        } catch (Throwable e) {
                            // Catches any Throwable from converting the response or from onSuccess
                            // itself and replaces it with "unknown exception". As a result, an
                            // onSuccess that throws is followed by an onError.
                            HttpUtils.runOnUiThread(new Runnable() {
                                public static ChangeQuickRedirect changeQuickRedirect;

                                public void run() {
                                    if (PatchProxy.proxy(new Object[0],
                                            this,
                                            changeQuickRedirect, false,
                                            2538, new Class[0],
                                            void.class).isSupported) {
                                        return;
                                    }

                                    callback.onError(new Exception("unknown exception"));
                                }
                            });
                        }
                    }
                });
    }
}
