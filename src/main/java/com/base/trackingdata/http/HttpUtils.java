/*
 * Holds stateless static helpers for the request code. They post work to the main thread through
 * HttpClientUtils, build form bodies and header sets, check URLs, and classify status codes.
 * runOnUiThread relies on HttpClientUtils.init() having run first.
 */
package com.base.trackingdata.http;

import android.net.Uri;
import android.text.TextUtils;

import com.base.autopathbase.ChangeQuickRedirect;
import com.calvalio.cobbler.patch.PatchProxy;
import com.calvalio.cobbler.patch.PatchProxyResult;

import java.util.Map;

import okhttp3.FormBody;
import okhttp3.Headers;
import okhttp3.HttpUrl;
import okhttp3.RequestBody;

class HttpUtils {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static void runOnUiThread(Runnable runnable) {
        if (PatchProxy.proxy(new Object[]{runnable}, null, changeQuickRedirect, true, 2514, new Class[]{Runnable.class},
                void.class).isSupported) {
            return;
        }
        // getDelivery returns null until HttpClientUtils.init() has run, so calling this earlier
        // would throw a NullPointerException.
        HttpClientUtils.getInstance().getDelivery().post(runnable);
    }

    public static RequestBody generateRequestBody(Map<String, Object> params, boolean urlEncoded) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{params, urlEncoded}, null, changeQuickRedirect, true, 2515,
                new Class[]{Map.class, boolean.class}, RequestBody.class);
        if (result.isSupported) {
            return (RequestBody) result.result;
        }
        // Null or empty params give an empty form body, never null.
        FormBody.Builder builder = new FormBody.Builder();
        if (params == null || params.isEmpty()) {
            return builder.build();
        }

        // Fields follow the map's iteration order, so a LinkedHashMap keeps insertion order in the
        // body.
        for (String key : params.keySet()) {
            if (urlEncoded) {
                // With urlEncoded true, values are taken as already encoded and added verbatim. A
                // null value becomes the text "null".
                builder.addEncoded(key, String.valueOf(params.get(key)));
            } else {
                // Uri.encode percent-encodes all but letters, digits and a few unreserved marks,
                // for example "a b&c" becomes "a%20b%26c". Keys are added as-is in both branches,
                // so they must already be encoded.
                builder.addEncoded(key, Uri.encode(String.valueOf(params.get(key))));
            }
        }

        return builder.build();
    }

    public static okhttp3.Request.Builder appendHeaders(okhttp3.Request.Builder builder, Map<String, String> headers) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{builder, headers}, null, changeQuickRedirect, true, 2517,
                new Class[]{okhttp3.Request.Builder.class, Map.class}, okhttp3.Request.Builder.class);
        if (result.isSupported) {
            return (okhttp3.Request.Builder) result.result;
        }
        // Returns the builder untouched, so headers it already had survive.
        if (headers == null || headers.isEmpty()) {
            return builder;
        }

        Headers.Builder headerBuilder = new Headers.Builder();
        for (String key : headers.keySet()) {
            String value = headers.get(key);
            // Null or empty values are skipped, because TextUtils.isEmpty covers both.
            if (!TextUtils.isEmpty(value)) {
                headerBuilder.add(key, value);
            }
        }
        // Request.Builder.headers replaces every header set on the builder so far instead of
        // appending to them.
        builder.headers(headerBuilder.build());
        return builder;
    }

    /**
     * Reports problems by returning an exception rather than throwing one, and null means the URL
     * parsed.
     */
    public static Exception checkUrl(String url) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{url}, null, changeQuickRedirect, true, 2518,
                new Class[]{String.class}, Exception.class);
        if (result.isSupported) {
            return (Exception) result.result;
        }
        if(url == null || TextUtils.isEmpty(url)) {
            return new NullPointerException("url == null");
        }
        if (url.regionMatches(true, 0, "ws:", 0, 3)) {
            url = "http:" + url.substring(3);
        } else if (url.regionMatches(true, 0, "wss:", 0, 4)) {
            url = "https:" + url.substring(4);
        }
        HttpUrl httpUrl = HttpUrl.parse(url);
        // The error message shows the URL after any scheme rewrite, not the caller's original
        // text.
        return httpUrl != null ? null : new IllegalArgumentException("unexpected url: " + url);
    }

    /**
     * Examples: 200 and 299 give true, while 204, 300 and 500 give false.
     */
    public static boolean httpOk(int code) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{code}, null, changeQuickRedirect, true, 2519,
                new Class[]{int.class}, boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // 2xx counts as success, except 204 No Content and 205 Reset Content
        return code >= 200
                && code < 300
                && code != 204
                && code != 205;
    }
}
