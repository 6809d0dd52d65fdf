package com.gs.push.core;

import android.app.Application;

/**
 * Stand-in for the push library's init parameters supplied by the app.
 */
public interface GSPushParams {
    Application getApplication();

    String getBuvid();

    String getUserId();

    String getUserAccessKey();

    boolean isEnablePush();

    boolean isEnableLog();

    boolean isClearReddot();
}
