/*
 * Formatting helpers for trace reports: the CPU share of a message's time as a percentage string,
 * and a stack trace as lines of "at" frames.
 */
package com.base.apm.trace.util;

public class Utils {

    /**
     * 线程 CPU 时间占消息耗时的百分比
     */
    public static String calculateCpuUsage(long threadMs, long ms) {
        // Capped at "100%", which is also returned when ms is zero or negative; threadMs 30 of ms
        // 120 gives "25.00%".
        if (ms <= 0 || threadMs >= ms) {
            return "100%";
        }
        return String.format("%.2f%%", 100f * threadMs / ms);
    }

    public static String getStack(StackTraceElement[] trace) {
        StringBuilder sb = new StringBuilder();
        // A null trace yields an empty string.
        if (trace != null) {
            for (StackTraceElement element : trace) {
                sb.append("at ").append(element).append('\n');
            }
        }
        return sb.toString();
    }
}
