/*
 * Base for observers of main-thread messages: the monitor calls dispatchBegin and dispatchEnd
 * around each message, TracePlugin calls onAlive and onDead on start and stop, and isForeground
 * reads the lifecycle-based flag. Every hook is a no-op here.
 */
package com.base.apm.trace.tracer;

import com.base.apm.AppActiveSkynetDelegate;

/**
 * 主线程消息的观察者，由 {@link com.base.apm.trace.core.UIThreadMonitor} 回调
 */
public abstract class Tracer {

    public void onAlive() {
    }

    public void onDead() {
    }

    /**
     * @param log 主线程 Looper 打印的消息开始文本
     */
    public void dispatchBegin(String log, long beginNs, long cpuBeginMs, long token) {
    }

    public void dispatchEnd(long beginNs, long cpuBeginMs, long endNs, long cpuEndMs, long token, boolean isBelongFrame) {
    }

    public boolean isForeground() {
        return AppActiveSkynetDelegate.INSTANCE.isAppForeground();
    }
}
