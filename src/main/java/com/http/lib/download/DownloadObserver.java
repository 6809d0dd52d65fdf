package com.http.lib.download;

/**
 * Download events of one task, delivered on the main thread by DownloadObserverManager.
 */
public interface DownloadObserver {

    void onCreate(long taskId);

    void onReady(long taskId);

    void onLoading(long taskId, float downloadSpeed, long totalSize, long loadedSize, int progress);

    void onPause(long taskId, long totalSize, long loadedSize);

    void onFinish(long taskId, String dir, String fileName);

    void onError(long taskId, String msg, long totalSize, long loadedSize);

    void onCancel(long taskId);
}
