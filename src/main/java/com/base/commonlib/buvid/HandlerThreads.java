package com.base.commonlib.buvid;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.util.SparseArray;

import java.util.concurrent.CountDownLatch;

/**
 * Named worker threads, one per id, each with its own Handler.
 */
public class HandlerThreads {

    private static final SparseArray<Handler> HANDLERS = new SparseArray<>();

    private static synchronized Handler getHandler(int threadId) {
        Handler handler = HANDLERS.get(threadId);
        if (handler == null) {
            HandlerThread thread = new HandlerThread("handler-thread-" + threadId);
            thread.start();
            handler = new Handler(thread.getLooper());
            HANDLERS.put(threadId, handler);
        }
        return handler;
    }

    /**
     * Runs the task on thread threadId and waits until it has run. On that thread itself the task
     * runs at once, since waiting there would never end.
     */
    public static void runOnBlocking(int threadId, final Runnable runnable) {
        Handler handler = getHandler(threadId);
        if (handler.getLooper() == Looper.myLooper()) {
            runnable.run();
            return;
        }
        final CountDownLatch latch = new CountDownLatch(1);
        handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    runnable.run();
                } finally {
                    latch.countDown();
                }
            }
        });
        try {
            latch.await();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
