/*
 * Closes any Closeable and swallows every Exception it throws, so cleanup code needs no try block
 * of its own.
 */
package com.base.commonlib.io;

import java.io.Closeable;

public class IOUtil {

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
