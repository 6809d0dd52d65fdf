package com.gs.push.core;

import android.os.Bundle;

import java.util.Map;

/**
 * Stand-in for the push library's callbacks to the app: notification taps, tracking and logs.
 */
public interface GSPushCallBack {
    void onNotificationMessageClicked(Bundle bundle);

    void trackData(boolean debug, String event, Map<String, String> params);

    void logData(boolean debug, int eventCategory, String event, Map<String, String> params);
}
