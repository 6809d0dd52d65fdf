/*
 * Shared defaults for probe timeouts (connect, read, write, download, websocket), the log tag, and
 * the fixed test payload that probes send.
 */
package com.calvalio.networkprobe;

import java.nio.charset.StandardCharsets;

public class Constant {
    public static final int DEFAULT_CONNECT_TIMEOUT = 10; //连接超时默认值
    public static final int DEFAULT_READ_TIMEOUT = 10;
    public static final int DEFAULT_WRITE_TIMEOUT = 10;
    public static final int DEFAULT_DOWNLOAD_TIMEOUT = 120;
    public static final int DEFAULT_WS_TIMEOUT = 60;
    public static final String TAG = "NetstatCheck";
    public static final String TEST_DATA_STR = "hello";
    /**
     * The payload is encoded once, when the class loads, so every user gets the same five UTF-8
     * bytes.
     */
    public static final byte[] TEST_DATA_BYTES = TEST_DATA_STR.getBytes(StandardCharsets.UTF_8);
}
