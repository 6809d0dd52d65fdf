/*
 * A singleton that invokes one callback repeatedly on its own looper thread. start fires the
 * callback at once. Each handled message then reschedules itself after the current interval in
 * milliseconds, so setInterval takes effect from the next reschedule. quit stops the looper, and
 * any pending tick with it.
 */
package com.base.trackingdata.dispather;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

/**
 * 调度类，用handler在独立线程上定时触发回调
 */
public class TrackTimer {

    private Handler mHandler;
    private HandlerThread mThread;
    /**
     * Default 30 s period, used only when setInterval is never called.
     */
    private long interval = 30 * 1000;

    private TrackLooperCallback callback;

    private static TrackTimer instance;

    private TrackTimer() {

    }

    public TrackTimer setCallback(TrackLooperCallback callback) {
        this.callback = callback;
        return this;
    }

    public static synchronized TrackTimer getInstance() {
        if (instance == null) {
            instance = new TrackTimer();
        }
        return instance;
    }

    public void start() {
        try {
            mThread = new HandlerThread("TrackLooper");
            mThread.start();
            mHandler = new Handler(mThread.getLooper()) {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    // The callback is read when each tick is handled, so it should be set before
                    // start to catch the immediate first tick.
                    if (callback != null) {
                        callback.onCallback();
                    }

                    // The interval is read at each reschedule, so a changed value applies only
                    // after the delay already queued.
                    mHandler.sendEmptyMessageDelayed(0, interval);
                }
            };
            // The first tick is immediate, not one interval later.
            mHandler.sendEmptyMessage(0);
        } catch (Exception e) {

        }
    }

    /**
     * 单位是毫秒
     */
    public TrackTimer setInterval(long interval) {
        this.interval = interval;
        return this;
    }

    public void quit() {
        if (mThread != null) {
            mThread.quit();
        }
    }

    public interface TrackLooperCallback {
        void onCallback();
    }
}
