package com.base.commonlib.device;

/**
 * How a DeviceUtil getter reads its value: CACHE = memory, then saved prefs, then a live read;
 * RUN_TIME and REAL_TIME = a live read.
 */
public enum ValueType {
    CACHE,
    RUN_TIME,
    REAL_TIME
}
