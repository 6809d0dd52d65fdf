/*
 * Sends debug logs and stack traces to the system log only after debuggable(true); until then,
 * both are silent.
 */
package com.calvalio.cobbler.utils;

import android.util.Log;

public class PatchLog {

    private static boolean debuggable;

    public static void debuggable(boolean on) {
        debuggable = on;
    }

    public static void d(String tag, String msg) {
        if (debuggable) {
            Log.d(tag, msg);
        }
    }

    public static void printStackTrace(Throwable e) {
        if (debuggable) {
            e.printStackTrace();
        }
    }
}
