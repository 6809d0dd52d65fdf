/*
 * Closes a resource without throwing: null is skipped and any close failure is dropped silently.
 */
package com.http.lib.utils;

import java.io.Closeable;

public class IoUtils {

    /**
     * Closes quietly; null is ignored.
     */
    public static void close(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (Exception ignored) {
        }
    }
}
