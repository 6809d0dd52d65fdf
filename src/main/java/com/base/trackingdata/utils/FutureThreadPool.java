/*
 * Lazily creates a shared thread pool and runs Callables on it as FutureTasks that the caller can
 * wait on. getInstance builds the singleton and the pool together, so any instance that reaches
 * executeTask already has executorService set.
 */
package com.base.trackingdata.utils;

import com.base.autopathbase.ChangeQuickRedirect;
import com.calvalio.cobbler.patch.PatchProxy;
import com.calvalio.cobbler.patch.PatchProxyResult;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.FutureTask;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 线程池
 */
public class FutureThreadPool {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Static, but assigned only on the first getInstance call.
     */
    private static ExecutorService executorService;
    private static FutureThreadPool futureThreadPool;

    private FutureThreadPool() {
    }

    public static synchronized FutureThreadPool getInstance() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 3386, new Class[0], FutureThreadPool.class);
        if (proxy.isSupported) {
            return (FutureThreadPool) proxy.result;
        }
        if (futureThreadPool == null) {
            futureThreadPool = new FutureThreadPool();
            // Three core threads, no upper bound and a SynchronousQueue: each task goes straight
            // to an idle thread or a newly started one, so tasks never wait in a queue. Threads
            // beyond three stop after 60 idle seconds.
            executorService = new ThreadPoolExecutor(3, Integer.MAX_VALUE, 60, TimeUnit.SECONDS, new SynchronousQueue());
        }
        return futureThreadPool;
    }

    public <T> FutureTask<T> executeTask(Callable<T> callable) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{callable}, this, changeQuickRedirect, false, 3389, new Class[]{Callable.class}, FutureTask.class);
        if (proxy.isSupported) {
            return (FutureTask) proxy.result;
        }
        // The task runs asynchronously; get() on the returned FutureTask blocks for the result and
        // rethrows the callable's exception wrapped in ExecutionException.
        FutureTask<T> futureTask = new FutureTask<>(callable);
        executorService.execute(futureTask);
        return futureTask;
    }
}
