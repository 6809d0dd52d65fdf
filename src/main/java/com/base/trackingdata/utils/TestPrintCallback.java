/*
 * Receives each upload's content as a string for the host to print.
 */
package com.base.trackingdata.utils;

/**
 * 测试日志打印事件：每次上报的内容交给上层打印
 */
public interface TestPrintCallback {
    void onPrint(String log);
}
