/*
 * Gives callers one lazily created shared executor for fire-and-forget Runnables. getInstance
 * holds the singleton, startThread builds the pool on first use and returns it, and addTask
 * submits through startThread, so callers need no setup order. Each method first returns
 * PatchProxy's result when isSupported is true.
 */
package com.base.trackingdata.utils;

import com.base.autopathbase.ChangeQuickRedirect;
import com.calvalio.cobbler.patch.PatchProxy;
import com.calvalio.cobbler.patch.PatchProxyResult;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ThreadManager {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static ThreadManager threadManager;
    /**
     * Per instance, so only the singleton's pool is shared.
     */
    private ExecutorService mService;

    public static synchronized ThreadManager getInstance() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 3467, new Class[0], ThreadManager.class);
        if (proxy.isSupported) {
            return (ThreadManager) proxy.result;
        }
        if (threadManager == null) {
            threadManager = new ThreadManager();
        }
        return threadManager;
    }

    /**
     * Synchronized on the instance so two first callers cannot each build a pool.
     */
    public synchronized ExecutorService startThread() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3469, new Class[0], ExecutorService.class);
        if (proxy.isSupported) {
            return (ExecutorService) proxy.result;
        }
        // The pool is built on the first call and kept in mService: five core threads, direct
        // hand-off, no thread cap, and extra threads ending after 60 idle seconds.
        if (this.mService == null) {
            this.mService = new ThreadPoolExecutor(5, Integer.MAX_VALUE, 60, TimeUnit.SECONDS, new SynchronousQueue());
        }
        return this.mService;
    }

    public void addTask(Runnable task) {
        // execute returns nothing, so the caller cannot wait for, cancel or read the outcome of
        // the task.
        startThread().execute(task);
    }
}
