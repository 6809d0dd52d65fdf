package com.http.lib.download;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * <p>
 * 下载线程池
 * </p>
 *
 * @see java.util.concurrent.ThreadPoolExecutor
 */
public class DownloadTaskPool extends ThreadPoolExecutor {

    /**
     * 默认核心线程池大小
     */
    public static final int DEFAULT_CORE_POOL_SIZE = 4;
    /**
     * 默认最大线程大小
     */
    public static final int DEFAULT_MAX_POOL_SIZE = 10;
    /**
     * 线程的超时设置，默认3秒超时
     */
    public static final long DEFAULT_KEEP_ALIVE_TIME = 3000;
    /**
     * 工作队列最大容量
     */
    public static final int MAX_WORK_QUEUE_CAPACITY = 200;

    public DownloadTaskPool(int corePoolSize, int maximumPoolSize, long keepAliveTime, TimeUnit unit, BlockingQueue<Runnable> workQueue) {
        super(corePoolSize, maximumPoolSize, keepAliveTime, unit, workQueue);

    }

    public DownloadTaskPool(int corePoolSize, int maximumPoolSize, long keepAliveTime, TimeUnit unit, BlockingQueue<Runnable> workQueue, RejectedExecutionHandler handler) {
        super(corePoolSize, maximumPoolSize, keepAliveTime, unit, workQueue, handler);
    }

    public DownloadTaskPool(int corePoolSize, int maximumPoolSize, long keepAliveTime, TimeUnit unit, BlockingQueue<Runnable> workQueue, ThreadFactory threadFactory) {
        super(corePoolSize, maximumPoolSize, keepAliveTime, unit, workQueue, threadFactory);
    }

    public DownloadTaskPool(int corePoolSize, int maximumPoolSize, long keepAliveTime, TimeUnit unit, BlockingQueue<Runnable> workQueue, ThreadFactory threadFactory, RejectedExecutionHandler handler) {
        super(corePoolSize, maximumPoolSize, keepAliveTime, unit, workQueue, threadFactory, handler);
    }

    /**
     * 线程池实例
     */
    public static DownloadTaskPool newInstance() {
        return newInstance(DEFAULT_CORE_POOL_SIZE, DEFAULT_MAX_POOL_SIZE, DEFAULT_KEEP_ALIVE_TIME);
    }

    /**
     * 线程池实例
     */
    public static DownloadTaskPool newInstance(int corePoolSize, int maxPoolSize, long keepAlive) {
        // The queue is unbounded, so every started task waits its turn instead of being dropped.
        // ThreadPoolExecutor only adds threads beyond the core threads once the queue is full,
        // so the pool runs with the core threads.
        BlockingQueue<Runnable> workQueue = new LinkedBlockingQueue<Runnable>();
        // The queue never fills, so this handler only acts after shutdown, where the new task
        // itself is dropped.
        RejectedExecutionHandler handler = new ThreadPoolExecutor.DiscardOldestPolicy();

        ThreadFactory threadFactory = new ThreadFactory() {

            // Starts at 1, so the first thread is named editor-download-#1.
            private final AtomicInteger mCount = new AtomicInteger(1);

            @Override
            public Thread newThread(Runnable r) {
                return new Thread(r, "editor-download-#" + mCount.getAndIncrement());
            }

        };

        // keepAlive is read as milliseconds, so the default of 3000 means idle threads above the
        // core size stop after 3 seconds.
        return new DownloadTaskPool(corePoolSize, maxPoolSize, keepAlive, TimeUnit.MILLISECONDS, workQueue, threadFactory, handler);
    }


    @Override
    public void execute(Runnable command) {
        super.execute(command);
    }
}
