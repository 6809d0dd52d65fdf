/*
 * Adds headers supplied by a subclass to each request that passes through an OkHttp chain.
 * intercept asks buildHeaders() for a map on every call. With no map or an empty one, the request
 * proceeds unchanged. Otherwise the request's existing headers are copied and each non-empty value
 * is appended before the chain proceeds.
 */
package com.http.lib.interceptor;

import android.text.TextUtils;

import java.io.IOException;
import java.util.Map;

import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public abstract class HeaderInterceptor implements Interceptor {

    public abstract Map<String, String> buildHeaders();

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        Map<String, String> headers = buildHeaders();
        if (headers == null || headers.isEmpty()) {
            Response originalResponse = chain.proceed(request);
            return originalResponse;
        }
        Headers tHeaders = buildHeaders(request, headers);
        if (tHeaders != null) {
            Request tRequest = request.newBuilder().headers(tHeaders).build();
            Response response = chain.proceed(tRequest);
            return response;
        }
        Response originalResponse = chain.proceed(request);
        return originalResponse;
    }

    private Headers buildHeaders(Request request, Map<String, String> map) {
        Headers headers = request.headers();
        if (headers == null || map == null) {
            return null;
        }
        Headers.Builder builder = headers.newBuilder();
        for (String key : map.keySet()) {
            String value = map.get(key);
            if (!TextUtils.isEmpty(value)) {
                // add appends rather than replaces, so a name already on the request ends up with
                // both values.
                builder.add(key, value);
            }
        }
        return builder.build();
    }
}
