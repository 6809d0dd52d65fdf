package com.obratix.android.uo.api;

import java.io.Closeable;
import java.io.IOException;

public class IOUtils {
    /**
     * Closes the stream or reader, ignoring null and any IOException.
     */
    public static void closeQuietly(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (IOException ignored) {
        }
    }
}
