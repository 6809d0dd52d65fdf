/*
 * Runs one background thread with a message loop that turns each signal into one queue take plus
 * handling. Producers call sendMessage after each put. Signals sent before startLooper are counted
 * and replayed once the handler exists, so queued events are not stranded.
 */
package com.base.trackingdata.mq;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

public class EventMessageLooper extends HandlerThread {

    private static EventMessageLooper mInstance;
    /**
     * Stays null until startLooper succeeds; sendMessage uses this to choose between sending a
     * signal and counting it.
     */
    private Handler mHandler;
    private static final String NAME = "EventMessageLooper";
    private static final int WHAT = 2;
    private final Object mSignalLock = new Object();
    /**
     * Guarded by mSignalLock; it only grows while mHandler is null.
     */
    private int mPendingSignals;

    public static synchronized EventMessageLooper getInstance() {
        if (mInstance == null) mInstance = new EventMessageLooper();
        return mInstance;
    }

    private EventMessageLooper() {
        super(NAME);
    }

    public void startLooper() {
        try{
            // A second call returns here, so the thread is started only once.
            if (mHandler != null) return ;
            // The thread must start before getLooper, which waits until the thread's looper is
            // ready.
            mInstance.start();
            mHandler = new Handler(mInstance.getLooper()) {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    // Each signal takes exactly one event, so signals and queue entries pair one
                    // to one in FIFO order.
                    if (msg.what == WHAT) {
                        EventMessage eventMessage = EventMessageQueue.getInstance().take();
                        EventMessageHandler.getInstance().handleMessage(eventMessage);
                    }
                }
            };
            // Replays the counted signals, e.g. three puts before start give three signals here
            // and three takes.
            synchronized (mSignalLock) {
                for (; mPendingSignals > 0; mPendingSignals--) mHandler.sendEmptyMessage(WHAT);
            }
        } catch (Exception e) {
        }
    }
    /**
     * Before startLooper, this signal is counted and sent once the looper starts.
     */
    void sendMessage() {
        synchronized (mSignalLock) {
            if(mHandler != null)
                mHandler.sendEmptyMessage(WHAT);
            else
                mPendingSignals++;
        }
    }
}
