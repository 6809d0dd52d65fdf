/*
 * No-op implementations of the DownloadObserver callbacks, so a subclass can override only the
 * download events it cares about.
 */
package com.http.lib.download;

public class DefaultDownloadObserver implements DownloadObserver {
    @Override
    public void onCreate(long taskId) {
    }

    @Override
    public void onReady(long taskId) {
    }

    /**
     * In DownloadObserverManager, progress arrives as a whole percent computed from loadedSize and
     * totalSize.
     */
    @Override
    public void onLoading(long taskId, float downloadSpeed, long totalSize, long loadedSize, int progress) {
    }

    @Override
    public void onPause(long taskId, long totalSize, long loadedSize) {
    }

    @Override
    public void onFinish(long taskId, String dir, String fileName) {
    }

    @Override
    public void onError(long taskId,String msg, long totalSize, long loadedSize) {
    }

    @Override
    public void onCancel(long taskId) {
    }
}
