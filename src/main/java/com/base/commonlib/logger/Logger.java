/*
 * Static logging shortcuts over android.util.Log. v, d, i and the one-argument e all log under the
 * fixed TAG, while the two-argument e takes its own tag.
 */
package com.base.commonlib.logger;

import android.util.Log;

/**
 * Log wrapper: calls without a tag log under TAG.
 */
public class Logger {

    private static final String TAG = "BaseLogger";

    public static void v(String msg) {
        Log.v(TAG, msg);
    }

    public static void d(String msg) {
        Log.d(TAG, msg);
    }

    public static void i(String msg) {
        Log.i(TAG, msg);
    }

    public static void e(String msg) {
        Log.e(TAG, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
