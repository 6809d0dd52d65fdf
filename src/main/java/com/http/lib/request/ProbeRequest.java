/*
 * Checks whether a host answers by sending a HEAD request through the shared client and reporting
 * a boolean to an optional callback. A host rejected by HttpUtils.checkUrl is reported as false at
 * once on the calling thread. Otherwise the call is enqueued and the result arrives later on
 * OkHttp's callback thread. With no callback set, nothing is reported.
 */
package com.http.lib.request;

import android.text.TextUtils;

import com.http.lib.config.HttpConfig;
import com.http.lib.utils.HttpUtils;

import java.io.IOException;

import okhttp3.Response;

public class ProbeRequest {

    public String host;
    public String probePath;
    public ProbeCallback mCallback;

    public interface ProbeCallback {
        void onCallback(boolean isSuccess);
    }

    public ProbeRequest(String host, String probePath) {
        this.host = host;
        this.probePath = probePath;
    }

    public ProbeRequest setProbeCallback(ProbeCallback callback) {
        mCallback = callback;
        return this;
    }

    public void probe() {
        okhttp3.Request.Builder requestBuilder = new okhttp3.Request.Builder();
        if (HttpUtils.checkUrl(host) != null) {
            if (mCallback != null) {
                mCallback.onCallback(false);
            }
            return;
        }
        // An empty or null probePath falls back to HttpConfig.probePath, so the URL becomes the
        // host followed by that default path.
        requestBuilder.head()
                .url(host + (TextUtils.isEmpty(probePath) ? HttpConfig.probePath : probePath));
        okhttp3.Call call = HttpConfig.getInstance().getHttpClient().newCall(requestBuilder.build());
        call.enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(okhttp3.Call call, IOException e) {
                if (mCallback != null) {
                    mCallback.onCallback(false);
                }
            }

            @Override
            public void onResponse(okhttp3.Call call, Response response) {
                if (mCallback != null) {
                    // Success depends only on httpOk for the status code, while a network failure
                    // reports false through onFailure.
                    mCallback.onCallback(HttpUtils.httpOk(response.code()));
                }
            }
        });
    }
}
