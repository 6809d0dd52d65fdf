/*
 * Closes a resource while ignoring null and swallowing any failure, so callers can use it in
 * finally blocks.
 */
package com.calvalio.networkprobe.utils;

import java.io.Closeable;

public class CloseableUtil {

    public static void close(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (Exception e) {
            // Close failures are printed only in debug mode.
            if (LogUtil.isDebuggable) {
                e.printStackTrace();
            }
        }
    }
}
