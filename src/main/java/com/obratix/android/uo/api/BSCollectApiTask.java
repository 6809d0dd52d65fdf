/*
 * Turns a report's action and parameters into a GET request and sends it on one background thread.
 * Reports therefore go out one at a time, in the order they were posted. post checks for the
 * context that init stores; a report posted while it is null is discarded, not held for later.
 */
package com.obratix.android.uo.api;

import android.content.Context;
import android.net.Uri;

import com.obratix.android.uo.BSGameInfo;
import com.obratix.android.uo.Constants;
import com.obratix.android.uo.utils.LogUtils;
import com.obratix.android.uo.utils.UONetUtil;

import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.http.client.methods.HttpGet;

/**
 * Sends the BSCollectApi reports one after another on a worker thread, as GET
 * GAME_INFO_URL/<action> with the game's ids and the event fields as query parameters. Nothing is
 * sent before init, which runs once the privacy protocol is settled.
 */
public class BSCollectApiTask {
    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();
    private static Context sContext;

    public static void init(Context context) {
        // Keeps the application context rather than the one passed in, so the static field never
        // holds an Activity.
        sContext = context.getApplicationContext();
    }

    static void post(final String action, final Map<String, String> params) {
        // Read once into a local, so the queued task uses the context that was set when post ran.
        final Context context = sContext;
        if (context == null) {
            return;
        }
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    Uri.Builder builder = Uri.parse(Constants.GAME_INFO_URL + "/" + action).buildUpon()
                            .appendQueryParameter("app_id", BSGameInfo.getInstance().appId)
                            .appendQueryParameter("channel_id", BSGameInfo.getInstance().channelId)
                            .appendQueryParameter("sdk_version", Constants.SDK_VER);
                    // params is a HashMap, so these entries follow app_id, channel_id and
                    // sdk_version in no fixed order.
                    for (Map.Entry<String, String> entry : params.entrySet()) {
                        builder.appendQueryParameter(entry.getKey(), entry.getValue());
                    }
                    HttpGet get = new HttpGet(builder.build().toString());
                    UONetUtil.addCommonHeaders(get);
                    // The response text is not used. A non-200 status surfaces as an HttpException
                    // and lands in the catch below.
                    HttpManager.executeForString(context, get);
                } catch (Throwable e) {
                    // Every failure is only logged, and only when logging is on. The report is not
                    // retried.
                    LogUtils.printExceptionStackTrace(e);
                }
            }
        });
    }
}
