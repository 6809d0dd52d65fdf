package com.http.lib.download;

/**
 * <p>
 * 基本的观察者实现类
 * </p>
 *
 */
public abstract class SimpleDownloadObserver implements DownloadObserver{

    /**
     * @see DownloadObserver#onCancel(long)
     */
    @Override
    public void onCancel(long taskId) {

    }

    /**
     * This is a no-op by default. Callbacks not implemented in this class stay abstract, so
     * subclasses must supply them.
     */
    public void onCheckParamError(String msg){};

    /**
     * @see DownloadObserver#onCreate(long)
     */
    @Override
    public void onCreate(long taskId) {

    }

    /**
     * @see DownloadObserver#onPause(long, long, long)
     */
    @Override
    public void onPause(long taskId, long current, long total) {

    }

    /**
     * @see DownloadObserver#onReady(long)
     */
    @Override
    public void onReady(long taskId) {

    }

}
