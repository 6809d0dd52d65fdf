package com.base.cachelib.utils;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Reads and writes ints and longs as exactly 4 or 8 big-endian bytes, reading no further than
 * that: the cache header sits between the parts of other streams read from the same source.
 */
public class ExtraIOUtil {

    public static long readLong(InputStream is) throws IOException {
        return ((long) readInt(is) << 32) | (readInt(is) & 0xFFFFFFFFL);
    }

    public static int readInt(InputStream is) throws IOException {
        int value = 0;
        for (int i = 0; i < 4; i++) {
            int b = is.read();
            if (b < 0) {
                throw new EOFException();
            }
            value = (value << 8) | b;
        }
        return value;
    }

    public static void writeLong(OutputStream os, long value) throws IOException {
        writeInt(os, (int) (value >>> 32));
        writeInt(os, (int) value);
    }

    public static void writeInt(OutputStream os, int value) throws IOException {
        os.write(new byte[]{(byte) (value >>> 24), (byte) (value >>> 16), (byte) (value >>> 8), (byte) value});
    }
}
