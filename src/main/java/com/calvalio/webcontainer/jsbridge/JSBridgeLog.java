/*
 * Wraps four Android log levels so that bridge messages are written only while JSBridge.INSTANCE
 * reports debug as on, which is not the case until openLog runs. Each static method first offers
 * its call to PatchProxy.proxy and skips logging when that result is marked supported.
 */
package com.calvalio.webcontainer.jsbridge;

import android.util.Log;

import com.base.autopathbase.ChangeQuickRedirect;
import com.calvalio.cobbler.patch.PatchProxy;

/**
 * 通讯桥的日志打印
 */
public class JSBridgeLog {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static void d(String t, String msg) {
        if (PatchProxy.proxy(new Object[]{t, msg}, null, changeQuickRedirect, true, 4667,
                new Class[]{String.class, String.class}, void.class).isSupported) {
            return;
        }
        // The flag is read on every call, so turning logging on takes effect for all later
        // messages without any setup in this class.
        if (JSBridge.INSTANCE.getDEBUG()) {
            Log.d(t, msg);
        }
    }

    public static void i(String t, String msg) {
        if (PatchProxy.proxy(new Object[]{t, msg}, null, changeQuickRedirect, true, 4668,
                new Class[]{String.class, String.class}, void.class).isSupported) {
            return;
        }
        if (JSBridge.INSTANCE.getDEBUG()) {
            Log.i(t, msg);
        }
    }

    public static void w(String t, String msg) {
        if (PatchProxy.proxy(new Object[]{t, msg}, null, changeQuickRedirect, true, 4669,
                new Class[]{String.class, String.class}, void.class).isSupported) {
            return;
        }
        if (JSBridge.INSTANCE.getDEBUG()) {
            Log.w(t, msg);
        }
    }

    public static void e(String t, String msg) {
        if (PatchProxy.proxy(new Object[]{t, msg}, null, changeQuickRedirect, true, 4670,
                new Class[]{String.class, String.class}, void.class).isSupported) {
            return;
        }
        if (JSBridge.INSTANCE.getDEBUG()) {
            Log.e(t, msg);
        }
    }
}
