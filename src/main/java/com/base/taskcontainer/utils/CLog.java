/*
 * Debug logging hook whose d method discards every tag and message.
 */
package com.base.taskcontainer.utils;

/**
 * 控制台日志输出（当前不输出任何内容）
 *
 */
public class CLog {
    public static void d(String tag, String msg) {
    }
}
