/*
 * Keeps curTime refreshed every 5 ms on a dedicated handler thread once init runs; getCurTs reads
 * the system clock on every call.
 */
package com.calvalio.base.sm;

import android.os.Handler;
import android.os.HandlerThread;

public class TsHelper {
    private static volatile long curTime;
    private static Handler mHandler;
    private static int UPDATE_INTERVAL = 5;
    private static HandlerThread mTimeThread = new HandlerThread("TsHelper");
    private static Runnable updateTimeRunnable = new Runnable() {
        @Override
        public void run() {
            curTime = System.currentTimeMillis();
            mHandler.postDelayed(updateTimeRunnable, UPDATE_INTERVAL);
        }
    };

    static void init() {
        curTime = System.currentTimeMillis();
        // The thread is started before getLooper so that a looper exists; a second init would
        // start the thread twice, which Java forbids.
        mTimeThread.start();
        mHandler = new Handler(mTimeThread.getLooper());
        mHandler.postDelayed(updateTimeRunnable, UPDATE_INTERVAL);
    }

    public static long getCurTs() {
        return System.currentTimeMillis();
    }
}
