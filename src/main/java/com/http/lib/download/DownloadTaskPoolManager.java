/*
 * Holds one shared DownloadTaskPool and forwards start, remove and the pool size and keep-alive
 * settings to it, with keep-alive always in milliseconds. The manager is created lazily by
 * getInstance and dropped by release, which shuts the pool down and clears the shared reference so
 * the next getInstance builds a fresh manager and pool. start checks the pool first and replaces
 * it if it has been shut down, so tasks can still be submitted through a manager reference held
 * across release.
 */
package com.http.lib.download;

import java.util.concurrent.TimeUnit;

/**
 * <p>
 * 下载线程池管理器
 * </p>
 */
public class DownloadTaskPoolManager {

    public static volatile DownloadTaskPoolManager sManager = null;

    public DownloadTaskPool mDownloadPool;

    /**
     * Double-checked locking; the volatile field lets other threads see the fully built manager
     * once it is published.
     */
    public static DownloadTaskPoolManager getInstance() {
        if (sManager == null) {
            synchronized (DownloadTaskPoolManager.class) {
                if (sManager == null) {
                    sManager = new DownloadTaskPoolManager();
                }
            }
        }
        return sManager;
    }

    public DownloadTaskPoolManager() {
        mDownloadPool = DownloadTaskPool.newInstance();
    }

    /**
     * The replacement pool uses the newInstance defaults (4 core, 10 max, 3000 ms), so sizes set
     * earlier through the setters are not carried over.
     */
    private void initExecutorIfNeed() {
        if (mDownloadPool.isShutdown()) {
            mDownloadPool = DownloadTaskPool.newInstance();
        }
    }

    public int getCorePoolSize() {
        return mDownloadPool.getCorePoolSize();
    }

    public long getKeepAliveTime() {
        return mDownloadPool.getKeepAliveTime(TimeUnit.MILLISECONDS);
    }

    public int getMaxPoolSize() {
        return mDownloadPool.getMaximumPoolSize();
    }

    /**
     * 释放线程池
     */
    public void release() {
        // shutdown lets queued and running tasks finish but refuses new ones.
        mDownloadPool.shutdown();
        sManager = null;
    }

    /**
     * 从线程池删除任务
     */
    public void remove(DownloadTask task) {
        mDownloadPool.remove(task);
    }

    /**
     * 设置核心线程池大小
     */
    public void setCorePoolSize(int corePoolSize) {
        mDownloadPool.setCorePoolSize(corePoolSize);
    }

    /**
     * 设置线程超时时长
     */
    public void setKeepAliveTime(long keepAliveTime) {
        mDownloadPool.setKeepAliveTime(keepAliveTime, TimeUnit.MILLISECONDS);
    }

    /**
     * 设置最大线程池大小
     */
    public void setMaxPoolSize(int maxPoolSize) {
        mDownloadPool.setMaximumPoolSize(maxPoolSize);
    }

    /**
     * 将任务添加到任务池并执行
     */
    public void start(DownloadTask task) {
        initExecutorIfNeed();
        mDownloadPool.execute(task);
    }
}
