/*
 * Times each message the main looper dispatches by installing a Printer as its message logger, and
 * passes the begin and end times to registered tracers. The first addObserver installs the
 * printer, which also forwards every line to the previous logger read by reflection. Lines
 * starting with '>' mark a message's start and lines starting with '<' mark its end. Begin times
 * are kept in fields until the matching end, and the begin nanotime also serves as the token.
 * Observers are copied under the set's lock before each dispatch, so callbacks may add or remove
 * observers.
 */
package com.base.apm.trace.core;

import android.os.Looper;
import android.os.SystemClock;
import android.util.Printer;

import com.base.apm.trace.tracer.Tracer;
import com.base.apm.util.ReflectUtils;

import java.util.HashSet;

/**
 * 通过主线程 Looper 的日志打印监控每条消息的开始与结束，并通知各 {@link Tracer}
 */
public class UIThreadMonitor {
    private static final UIThreadMonitor sInstance = new UIThreadMonitor();

    private final HashSet<Tracer> observers = new HashSet<>();
    private boolean isInstalled;
    private long beginNs;
    private long cpuBeginMs;

    public static UIThreadMonitor getMonitor() {
        return sInstance;
    }

    public void addObserver(Tracer observer) {
        // Installing inside the lock means two threads adding at once still install the printer
        // only once.
        synchronized (observers) {
            if (!isInstalled) {
                install();
            }
            observers.add(observer);
        }
    }

    public void removeObserver(Tracer observer) {
        synchronized (observers) {
            observers.remove(observer);
        }
    }

    /**
     * 帧回调队列（0 输入，1 动画，2 绘制）的耗时；本监控不统计帧回调，返回 0
     */
    public long getQueueCost(int type, long token) {
        return 0;
    }

    private void install() {
        Looper looper = Looper.getMainLooper();
        Printer origin = null;
        try {
            // Reads Looper's private mLogging field so that a logger set earlier still gets every
            // line.
            origin = (Printer) ReflectUtils.get(Looper.class, "mLogging", looper);
        } catch (Exception e) {
            // 无法读取原有 Printer 时直接替换
        }
        final Printer originPrinter = origin;
        looper.setMessageLogging(new Printer() {
            @Override
            public void println(String x) {
                if (originPrinter != null) {
                    originPrinter.println(x);
                }
                // Looper prints ">>>>> Dispatching to" before and "<<<<< Finished to" after each
                // message, so the first character tells the phase.
                if (x.charAt(0) == '>') {
                    dispatchBegin(x);
                } else if (x.charAt(0) == '<') {
                    dispatchEnd();
                }
            }
        });
        isInstalled = true;
    }

    private void dispatchBegin(String log) {
        // Stored in fields for the matching '<' line, which reads them back as the message's
        // start.
        beginNs = System.nanoTime();
        cpuBeginMs = SystemClock.currentThreadTimeMillis();
        for (Tracer observer : snapshot()) {
            observer.dispatchBegin(log, beginNs, cpuBeginMs, beginNs);
        }
    }

    private void dispatchEnd() {
        long endNs = System.nanoTime();
        long cpuEndMs = SystemClock.currentThreadTimeMillis();
        for (Tracer observer : snapshot()) {
            observer.dispatchEnd(beginNs, cpuBeginMs, endNs, cpuEndMs, beginNs, false);
        }
    }

    private Tracer[] snapshot() {
        synchronized (observers) {
            return observers.toArray(new Tracer[0]);
        }
    }
}
