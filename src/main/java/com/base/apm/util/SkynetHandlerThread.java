/*
 * Lazily starts one background HandlerThread and returns a Handler on its looper. The lock on
 * getDefaultHandler makes concurrent first calls share a single thread.
 */
package com.base.apm.util;

import android.os.Handler;
import android.os.HandlerThread;

/**
 * APM 默认后台线程
 */
public class SkynetHandlerThread {
    private static Handler defaultHandler;

    public static synchronized Handler getDefaultHandler() {
        if (defaultHandler == null) {
            HandlerThread thread = new HandlerThread("default_skynet_thread");
            thread.start();
            defaultHandler = new Handler(thread.getLooper());
        }
        return defaultHandler;
    }
}
