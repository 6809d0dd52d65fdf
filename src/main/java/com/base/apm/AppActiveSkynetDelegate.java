/*
 * Tracks, in a single enum instance, whether any of the app's activities is started and which
 * activity was resumed last. init registers lifecycle callbacks once; start and stop counts decide
 * isAppForeground, and each resume records the activity's class name as the visible scene. Other
 * threads read both values through volatile fields.
 */
package com.base.apm;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * 通过 Activity 生命周期判断应用是否在前台，并记录当前可见的页面
 */
public enum AppActiveSkynetDelegate {
    INSTANCE;

    private volatile boolean isAppForeground;
    /**
     * Class name of the last resumed activity, "default" until the first resume; it is not reset
     * when the app goes to the background.
     */
    private volatile String visibleScene = "default";
    /**
     * Set by the first init, so that later calls don't register a second set of callbacks.
     */
    private boolean isInit;

    void init(Application application) {
        if (isInit) {
            return;
        }
        isInit = true;
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            // Started minus stopped activities: after A starts, B starts and A stops, it is 1 and
            // the app stays in the foreground.
            private int startedCount;

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
                startedCount++;
                isAppForeground = true;
            }

            @Override
            public void onActivityResumed(Activity activity) {
                visibleScene = activity.getClass().getName();
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
                startedCount--;
                isAppForeground = startedCount > 0;
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }

    public boolean isAppForeground() {
        return isAppForeground;
    }

    public String getVisibleScene() {
        return visibleScene;
    }
}
