/*
 * Thread helpers: a shared bounded worker pool, checks for the main thread and the main process, a
 * guard that rejects main-thread calls, and a way to run a Runnable on the main thread, optionally
 * waiting for it. runOnUiThread runs the action inline when already on the main thread. Otherwise
 * it wraps the action and an optional CountDownLatch in a Pair and sends it as a message to a
 * lazily created InternalHandler bound to the main looper. handleMessage then runs the action and
 * counts the latch down. Each method first defers to PatchProxy.proxy and returns its result when
 * that result reports isSupported.
 */
package com.base.commonlib.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Pair;

import com.base.autopathbase.ChangeQuickRedirect;
import com.calvalio.cobbler.patch.PatchProxy;
import com.calvalio.cobbler.patch.PatchProxyResult;

import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class ThreadUtil {
    private static final int MESSAGE_RUN_UI_THREAD = 1;
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Created on first use by getHandler under the class lock and reused afterward.
     */
    private static Handler sHandler;
    /**
     * The pool keeps 5 core threads, grows to at most 10, and retires idle extras after one
     * minute. With a queue of 50, extra threads start only once the queue is full. When 10 threads
     * are busy and 50 tasks are waiting, DiscardPolicy silently drops new tasks without an
     * exception.
     */
    private static final ThreadPoolExecutor workThread = new ThreadPoolExecutor(5, 10, 1L, TimeUnit.MINUTES, new LinkedBlockingQueue(50), new ThreadUtil.WorkerThreadFactory(), new ThreadPoolExecutor.DiscardPolicy());

    public ThreadUtil() {
    }

    public static boolean isUIThread() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], (Object)null, changeQuickRedirect, true, 3096, new Class[0], Boolean.TYPE);
        if (proxyResult.isSupported) {
            return (Boolean)proxyResult.result;
        } else {
            return Looper.myLooper() == Looper.getMainLooper();
        }
    }

    public static void runOnUiThread(Runnable action) {
        if (!PatchProxy.proxy(new Object[]{action}, (Object)null, changeQuickRedirect, true, 3098, new Class[]{Runnable.class}, Void.TYPE).isSupported) {
            runOnUiThread(action, false);
        }
    }

    public static void runOnUiThread(Runnable action, boolean needBlock) {
        if (!PatchProxy.proxy(new Object[]{action, needBlock}, (Object)null, changeQuickRedirect, true, 3099, new Class[]{Runnable.class, Boolean.TYPE}, Void.TYPE).isSupported) {
            // On the main thread the action runs at once and needBlock plays no part. Waiting
            // there on a latch that only the main thread could release would never return.
            if (isUIThread()) {
                action.run();
            } else {
                CountDownLatch countDownLatch = null;
                if (needBlock) {
                    countDownLatch = new CountDownLatch(1);
                }

                Pair<Runnable, CountDownLatch> pair = new Pair(action, countDownLatch);
                // Code 1 is the only message code InternalHandler acts on. The Pair carries the
                // action and a latch that is null when the caller is not blocking.
                Message msg = getHandler().obtainMessage(1, pair);
                msg.sendToTarget();
                if (needBlock) {
                    try {
                        // handleMessage releases the latch in a finally block, so the caller
                        // resumes even if the action throws. An interrupt ends the wait early, and
                        // the already queued action still runs later on the main thread.
                        countDownLatch.await();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }

            }
        }
    }

    public static ThreadPoolExecutor getThreadPool() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], (Object)null, changeQuickRedirect, true, 3100, new Class[0], ThreadPoolExecutor.class);
        // The same pool instance is returned on every call, so callers share its 10-thread and
        // 50-task limits.
        return proxyResult.isSupported ? (ThreadPoolExecutor)proxyResult.result : workThread;
    }

    private static String getProcessNameByPid(Context context, int pid) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context, pid}, (Object)null, changeQuickRedirect, true, 3101, new Class[]{Context.class, Integer.TYPE}, String.class);
        if (proxyResult.isSupported) {
            return (String)proxyResult.result;
        } else {
            try {
                ActivityManager am = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
                List<ActivityManager.RunningAppProcessInfo> run_procs = am.getRunningAppProcesses();
                // Returns the name of the first entry whose pid matches. The result is null when
                // the list is null, when no entry matches, or when any Throwable is caught.
                if (run_procs != null) {
                    Iterator<ActivityManager.RunningAppProcessInfo> iterator = run_procs.iterator();

                    while(iterator.hasNext()) {
                        ActivityManager.RunningAppProcessInfo running_process = iterator.next();
                        if (pid == running_process.pid) {
                            return running_process.processName;
                        }
                    }
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }

            return null;
        }
    }

    public static boolean isMainProcess(Context context) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context}, (Object)null, changeQuickRedirect, true, 3115, new Class[]{Context.class}, Boolean.TYPE);
        if (proxyResult.isSupported) {
            return (Boolean)proxyResult.result;
        } else {
            String PROCESS_NAME = getProcessNameByPid(context, android.os.Process.myPid());
            // equals is called on the package name, so a null process name gives false rather than
            // an exception.
            return context.getPackageName().equals(PROCESS_NAME);
        }
    }

    public static void checkThread() {
        if (!PatchProxy.proxy(new Object[0], (Object)null, changeQuickRedirect, true, 3116, new Class[0], Void.TYPE).isSupported) {
            // Callers use this as a precondition for blocking work: it throws a RuntimeException
            // on the main thread and returns normally on any other thread.
            if (isUIThread()) {
                throw new RuntimeException("run in main thread");
            }
        }
    }

    private static Handler getHandler() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], (Object)null, changeQuickRedirect, true, 3117, new Class[0], Handler.class);
        if (proxyResult.isSupported) {
            return (Handler)proxyResult.result;
        } else {
            // Locking on the class keeps two threads from creating separate handlers on first use.
            synchronized(ThreadUtil.class) {
                if (sHandler == null) {
                    sHandler = new ThreadUtil.InternalHandler();
                }

                return sHandler;
            }
        }
    }

    private static class WorkerThreadFactory implements ThreadFactory {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * Atomic so names stay distinct when several threads trigger thread creation at once;
         * names run bpp-worker-0, bpp-worker-1 and so on.
         */
        final AtomicInteger index;

        private WorkerThreadFactory() {
            this.index = new AtomicInteger(0);
        }

        @Override
        public Thread newThread(Runnable r) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{r}, this, changeQuickRedirect, false, 3088, new Class[]{Runnable.class}, Thread.class);
            return proxyResult.isSupported ? (Thread)proxyResult.result : new Thread(r, "bpp-worker-" + this.index.getAndIncrement());
        }
    }

    private static class InternalHandler extends Handler {
        public static ChangeQuickRedirect changeQuickRedirect;

        public InternalHandler() {
            // Bound to the main looper, so it can be constructed from any thread and always
            // handles its messages on the main thread.
            super(Looper.getMainLooper());
        }

        @Override
        public void handleMessage(Message msg) {
            if (!PatchProxy.proxy(new Object[]{msg}, this, changeQuickRedirect, false, 3059, new Class[]{Message.class}, Void.TYPE).isSupported) {
                // Messages with any other code are ignored.
                if (msg.what == 1) {
                    Pair<Runnable, CountDownLatch> pair = (Pair)msg.obj;

                    try {
                        pair.first.run();
                    } finally {
                        // Counting down in finally releases a blocked caller even when the action
                        // throws; the exception still propagates on the main thread.
                        if (pair.second != null) {
                            pair.second.countDown();
                        }

                    }

                }
            }
        }
    }
}
