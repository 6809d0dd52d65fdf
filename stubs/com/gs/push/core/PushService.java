package com.gs.push.core;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;

/**
 * Stand-in for the push library: no push server here. It keeps the app's parameters and
 * callback, tells whether notification authorisation is still to be asked for
 * (isNotificationAuth: true while the system has notifications off), opens the system
 * notification settings, and hands a tapped notification (onNotificationClicked, the device's
 * part) to the app's callback once push has started.
 */
public class PushService {
    private static GSPushParams sParams;
    private static GSPushCallBack sCallBack;
    private static boolean sStarted;

    public static void initPush(GSPushParams params, GSPushCallBack callBack) {
        sParams = params;
        sCallBack = callBack;
    }

    public static void startPush() {
        sStarted = sParams != null && sParams.isEnablePush();
    }

    public static boolean isNotificationAuth() {
        NotificationManager manager = (NotificationManager) sParams.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        return manager != null && !manager.areNotificationsEnabled();
    }

    public static void triggerUpdateUserInfo(boolean shouldUploadData) {
    }

    public static void reportForeground() {
    }

    public static void goToSystemSetting(Activity activity) {
        Intent intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
        intent.putExtra(Settings.EXTRA_APP_PACKAGE, activity.getPackageName());
        activity.startActivity(intent);
    }

    public static void onNotificationClicked(Bundle bundle) {
        if (sStarted && sCallBack != null) {
            sCallBack.onNotificationMessageClicked(bundle);
        }
    }
}
