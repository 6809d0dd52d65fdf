package com.base.commonlib.device;

import java.util.UUID;

/**
 * One trace id for the whole process, sent as X-Game-Trace-Id and used as the track id.
 */
public class TraceId {

    private static final TraceId INSTANCE = new TraceId();

    private final String traceId = UUID.randomUUID().toString();

    public static TraceId getInstance() {
        return INSTANCE;
    }

    public String getTraceId() {
        return traceId;
    }
}
