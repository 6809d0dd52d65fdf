/*
 * Holds one download's fixed request settings and its changing state. The constructor keeps a
 * clone of the DownloadRequest, and the url, headers, task id, directory and file name are read
 * from it. DownloadTask writes sizes, speed, state and the hint message as the transfer runs, and
 * observers read them after each notification. The state codes used by DownloadTask are 1 initial,
 * 3 downloading, 5 finished, 6 failed and 7 cancelled.
 */
package com.http.lib.download;

import java.util.Map;

public class DownloadTaskInfo {
    private DownloadRequest mRequest;
    /**
     * DownloadTask sets this only after a valid Content-Length is found; until then it stays 0.
     */
    private long mTotalSize;
    /**
     * Bytes already written to disk, which is also the Range start when resuming.
     */
    private long mLoadedSize;
    /**
     * Nothing here derives this from the sizes; it holds whatever setDownloadProgress was given.
     */
    private int mDownloadProgress;
    //是否删除文件
    private boolean mIsDeleteFile;
    /**
     * Bytes per second, refreshed at most once a second during the transfer.
     */
    private float mDownloadSpeed;
    // 初始状态 1
    private int mDownloadState = 1;
    private String mDownloadHintMsg;

    public DownloadTaskInfo(DownloadRequest request) {
        mRequest = request.clone();
    }

    public boolean isBackground() {
        return mRequest.isBackground;
    }

    public Map<String, String> getHeaders() {
        return mRequest.headers;
    }

    public String getUrl() {
        return mRequest.url;
    }

    public long getTaskId() {
        return mRequest.taskId;
    }

    public String getDir() {
        return mRequest.filePath;
    }

    public String getFileName() {
        return mRequest.fileName;
    }

    public boolean isDeleteFile() {
        return mIsDeleteFile;
    }

    public void setDeleteFile(boolean deleteFile) {
        mIsDeleteFile = deleteFile;
    }

    public long getTotalSize() {
        return mTotalSize;
    }

    public void setTotalSize(long totalSize) {
        mTotalSize = totalSize;
    }

    public long getLoadedSize() {
        return mLoadedSize;
    }

    public void setLoadedSize(long loadedSize) {
        mLoadedSize = loadedSize;
    }

    public int getDownloadProgress() {
        return mDownloadProgress;
    }

    public void setDownloadProgress(int downloadProgress) {
        mDownloadProgress = downloadProgress;
    }

    public float getDownloadSpeed() {
        return mDownloadSpeed;
    }

    public void setDownloadSpeed(float downloadSpeed) {
        mDownloadSpeed = downloadSpeed;
    }

    public int getDownloadState() {
        return mDownloadState;
    }

    public void setDownloadState(int downloadState) {
        mDownloadState = downloadState;
    }

    public String getDownloadHintMsg() {
        return mDownloadHintMsg;
    }

    public void setDownloadHintMsg(String downloadHintMsg) {
        mDownloadHintMsg = downloadHintMsg;
    }

    @Override
    public String toString() {
        // mIsDeleteFile is not included in this text.
        return "DownloadTaskInfo{" +
                "mRequest=" + mRequest +
                ", mTotalSize=" + mTotalSize +
                ", mLoadedSize=" + mLoadedSize +
                ", mDownloadProgress=" + mDownloadProgress +
                ", mDownloadSpeed=" + mDownloadSpeed +
                ", mDownloadState=" + mDownloadState +
                ", mDownloadHintMsg='" + mDownloadHintMsg + '\'' +
                '}';
    }
}
