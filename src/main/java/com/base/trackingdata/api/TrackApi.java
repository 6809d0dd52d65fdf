/*
 * Sends tracking HTTP requests through HttpClientUtils. getConfig fetches the remote configuration
 * from Track.trackConfigUrl with SDK, game, user and device parameters. reportInfo sends a JSON
 * payload with app id, topic id and signature headers. The retrying variant builds one Request and
 * re-executes it after each error until its retry count runs out. Each method returns without
 * touching the callback when its URL is empty.
 */
package com.base.trackingdata.api;

import android.text.TextUtils;

import com.base.trackingdata.Track;
import com.base.trackingdata.http.HttpClientUtils;
import com.base.trackingdata.http.Request;
import com.base.trackingdata.http.StringCallback;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class TrackApi {
    private static int reportCount = 0;

    public static void getConfig(String sdkTypeId, String sdkVer, String gameId,
                                 String game_ver, String user_id, String udid,
                                 String buvid, String ts, StringCallback callback) {
        // With no configured URL the callback is never invoked, so callers get neither success nor
        // error.
        if (TextUtils.isEmpty(Track.trackConfigUrl)) {
            return;
        }

        HttpClientUtils.doRequest(Track.trackConfigUrl)
                .setParams("sdk_type_id", sdkTypeId)
                .setParams("sdk_ver", sdkVer)
                .setParams("game_id", gameId)
                .setParams("game_ver", game_ver)
                .setParams("user_id", user_id)
                .setParams("udid", udid)
                .setParams("buvid", buvid)
                .setParams("ts", ts)
                .execute(callback);
    }

    public static void reportInfo(String url, String appId, String topicId, String signature, String payload, StringCallback callback) {
        if (TextUtils.isEmpty(url)) {
            return;
        }

        // The payload string becomes a UTF-8 JSON body; a null payload goes straight to
        // RequestBody.create.
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), payload);
        HttpClientUtils.doRequest(url)
                .setHeaders("L-App-Id", appId)
                .setHeaders("L-Topic-Id", topicId)
                .setHeaders("L-Sign", signature)
                .setHeaders("Content-Type", "application/json")
                .setHeaders("Accept", "application/json")
                .setRequestBody(body)
                .execute(callback);
    }

    public static void reportInfo(String url, String appId, String topicId, String signature, String payload, int retryNum, StringCallback callback) {
        if (TextUtils.isEmpty(url)) {
            return;
        }

        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), payload);
        Request request = HttpClientUtils.doRequest(url)
                .setHeaders("L-App-Id", appId)
                .setHeaders("L-Topic-Id", topicId)
                .setHeaders("L-Sign", signature)
                .setHeaders("Content-Type", "application/json")
                .setHeaders("Accept", "application/json")
                .setRequestBody(body);
        // Delegates to the private overload so that retries reuse this already built request.
        reportInfo(request, retryNum, callback);
    }

    /**
     * The same Request object is executed again on each error, so retryNum 2 allows up to 3
     * attempts. Errors from earlier attempts are dropped, and only the final outcome reaches the
     * callback.
     */
    private static void reportInfo(Request request, int retryNum, StringCallback callback) {
        request.execute(new StringCallback() {
            @Override
            public void onSuccess(String result) {
                if (callback != null) {
                    callback.onSuccess(result);
                }
            }

            @Override
            public void onError(Exception e) {
                // Each retry starts from inside the previous attempt's error callback, with the
                // count lowered by one.
                if (retryNum > 0) {
                    reportInfo(request, retryNum - 1, callback);
                } else {
                    if (callback != null) {
                        callback.onError(e);
                    }
                }
            }
        });
    }

}
