/*
 * Static helpers used while building OkHttp calls: debug logging, handing work to the client's
 * delivery, appending query parameters, checking a URL, building form or multipart bodies,
 * replacing request headers and classifying response codes. Each method first passes its arguments
 * to PatchProxy.proxy and, when the returned result is marked supported, returns that result
 * instead of running its own body. The helpers keep no state of their own; they read
 * HttpConfig.isDebugModel and the HttpClientUtils singleton.
 */
package com.http.lib.utils;

import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.base.autopathbase.ChangeQuickRedirect;
import com.calvalio.cobbler.patch.PatchProxy;
import com.calvalio.cobbler.patch.PatchProxyResult;
import com.http.lib.HttpClientUtils;
import com.http.lib.config.HttpConfig;
import com.http.lib.constant.HttpConstants;

import java.io.File;
import java.net.URLEncoder;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.Headers;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;

public class HttpUtils {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 打印调试
     */
    public static void log(String msg) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{msg}, null, changeQuickRedirect, true, 1380, new Class[]{String.class}, Void.TYPE);
        if (proxyResult.isSupported) {
            return;
        }
        // Delegates with the shared library tag, so one-argument logging goes through the same
        // debug check.
        HttpUtils.log(HttpConstants.TAG, msg);
    }

    public static void log(String TAG, String msg) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{TAG, msg}, null, changeQuickRedirect, true, 1381, new Class[]{String.class, String.class}, Void.TYPE);
        if (proxyResult.isSupported) {
            return;
        }
        // Messages are written only in debug mode and only when non-null and non-empty, and they
        // go out at error level.
        if (HttpConfig.isDebugModel && !TextUtils.isEmpty(msg)) {
            Log.e(TAG, msg);
        }
    }

    public static void runOnUiThread(Runnable runnable) {
        if (PatchProxy.proxy(new Object[]{runnable}, null, changeQuickRedirect, true, 1335, new Class[]{Runnable.class}, Void.TYPE).isSupported) {
            return;
        }
        // The runnable is not run here; it is posted to the delivery object held by the
        // HttpClientUtils singleton.
        HttpClientUtils.getInstance().getDelivery().post(runnable);
    }

    /**
     * 拼接URL参数
     */
    public static String appendUrlParams(String originUrl, Map<String, Object> params) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{originUrl, params}, null, changeQuickRedirect, true, 1336, new Class[]{String.class, Map.class}, String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        // url starts as the original, so a null or empty map, or any exception while encoding,
        // returns originUrl unchanged.
        String url = originUrl;
        try {
            if (params != null && !params.isEmpty()) {
                StringBuilder url_ = new StringBuilder(originUrl);
                if ((originUrl.indexOf("?") > 0) && (!originUrl.endsWith("&"))) {            //在已有?的情况下，判断参数是否以&结尾
                    url_.append("&");
                } else if (!originUrl.contains("?")) {                                        //在没?的情况下，追加?
                    url_.append("?");
                }
                for (String key : params.keySet()) {
                    // Only values are encoded, with URLEncoder, so spaces become '+'. Keys are
                    // appended as given, and a null value becomes the text "null".
                    String value = URLEncoder.encode(String.valueOf(params.get(key)), "UTF-8");    //对value进行转码，避免乱码
                    url_.append(key).append("=").append(value).append("&");
                }
                // Each pair ends with '&', so dropping the last character removes the trailing
                // separator; the map is non-empty here, so at least one pair was written.
                url_.deleteCharAt(url_.length() - 1);  //移除最后的&号
                url = url_.toString();
            }
        } catch (Exception e) {
        }
        return url;
    }

    /**
     * 检查地址是否合法
     */
    public static Exception checkUrl(String url) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{url}, null, changeQuickRedirect, true, 1379, new Class[]{String.class}, Exception.class);
        if (proxyResult.isSupported) {
            return (Exception) proxyResult.result;
        }
        // Problems are returned as exception objects, not thrown, and a null return means the URL
        // parsed. Null and empty input both give a NullPointerException.
        if (url == null || TextUtils.isEmpty(url)) return new NullPointerException("url == null");
        // Silently replace web socket URLs with HTTP URLs.
        if (url.regionMatches(true, 0, "ws:", 0, 3)) {
            url = "http:" + url.substring(3);
        } else if (url.regionMatches(true, 0, "wss:", 0, 4)) {
            url = "https:" + url.substring(4);
        }
        if (HttpUrl.parse(url) == null) return new IllegalArgumentException("unexpected url: " + url);
        return null;
    }

    /**
     * 生成POST的RequestBody
     */
    public static RequestBody generateRequestBody(Map<String, Object> params, boolean isEncode) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{params, isEncode}, null, changeQuickRedirect, true, 1339, new Class[]{Map.class, Boolean.TYPE}, RequestBody.class);
        if (proxyResult.isSupported) {
            return (RequestBody) proxyResult.result;
        }

        FormBody.Builder formBodyBuilder = new FormBody.Builder();
        if (params != null && !params.isEmpty()) {
            for (String key : params.keySet()) {
                String value = String.valueOf(params.get(key));
                // isEncode true means the caller already encoded the values; otherwise Uri.encode
                // is applied here, because addEncoded stores the value as already encoded. Keys
                // are never encoded, and a null or empty map yields an empty form body.
                if (!isEncode) {
                    value = Uri.encode(value);
                }
                formBodyBuilder.addEncoded(key, value);
            }
        }
        return formBodyBuilder.build();
    }

    /**
     * 生成POST上传文件的RequestBody（提供文件上传时使用）
     */
    public static RequestBody generateMultipartRequestBody(Map<String, Object> params, boolean isEncode, String... filePaths) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{params, isEncode, filePaths}, null, changeQuickRedirect, true, 1343, new Class[]{Map.class, Boolean.TYPE, String[].class}, RequestBody.class);
        if (proxyResult.isSupported) {
            return (RequestBody) proxyResult.result;
        }

        // With no file paths the call falls back to the plain form body, which is the only path
        // where isEncode affects the result.
        if (filePaths == null || filePaths.length == 0) return generateRequestBody(params, isEncode);
        MultipartBody.Builder multipartBodyBuilder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        //表单信息
        if (params != null) {
            for (String key : params.keySet()) {
                // Form fields become plain text parts, and String.valueOf turns a null value into
                // "null".
                multipartBodyBuilder.addFormDataPart(key, String.valueOf(params.get(key)));
            }
        }
        //表单文件信息（可多文件上传）
        for (int i = 0; i < filePaths.length; i++) {
            // Each path adds two parts: one named "file" with the file's name and content, and one
            // named "size" with its length in bytes. Two paths give two of each, in path order,
            // and File.length reports 0 for a missing file.
            File file = new File(filePaths[i]);
            RequestBody fileBody = RequestBody.create(MediaType.parse("multipart/form-data"), file);
            multipartBodyBuilder.addFormDataPart("file", file.getName(), fileBody);
            multipartBodyBuilder.addFormDataPart("size", String.valueOf(file.length())); //传递文件大小
        }
        return multipartBodyBuilder.build();
    }

    public static Request.Builder appendHeaders(Request.Builder builder, Map<String, String> headers) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{builder, headers}, null, changeQuickRedirect, true, 1378, new Class[]{Request.Builder.class, Map.class}, Request.Builder.class);
        if (proxyResult.isSupported) {
            return (Request.Builder) proxyResult.result;
        }
        // A null or empty map returns the builder untouched.
        if (headers == null || headers.isEmpty()) return builder;
        Headers.Builder headerBuilder = new Headers.Builder();
        String value;
        for (String key : headers.keySet()) {
            value = headers.get(key);
            // Entries whose value is null or empty are skipped.
            if (!TextUtils.isEmpty(value)) {
                headerBuilder.add(key, value);
            }
        }
        // builder.headers replaces every header set earlier on the builder, so other headers must
        // be added after this call.
        builder.headers(headerBuilder.build());
        return builder;
    }

    public static boolean httpOk(final int code) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{code}, null, changeQuickRedirect, true, 1382, new Class[]{Integer.TYPE}, Boolean.TYPE);
        if (proxyResult.isSupported) {
            return ((Boolean) proxyResult.result).booleanValue();
        }
        // Only 2xx codes count, minus 204 and 205, which have no response body. For example, 200
        // and 201 give true, while 204 and 304 give false.
        int NO_CONTENT = 204;
        int RESET_CONTENT = 205;
        return code >= 200 && code < 300 && code != NO_CONTENT && code != RESET_CONTENT;
    }
}
