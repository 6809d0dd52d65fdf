/*
 * Downloads one URL into a file with resume support, as a Runnable for a worker thread. run() goes
 * through four steps in order: stop early if the final file already exists, turn a leftover
 * ".temp" file into the active "<name>.temp.<taskId>" file and take its length as the resume
 * offset, ask the server for the remaining bytes and the full size, then stream the body into the
 * active file. On success the active file is renamed to the final name. On error or cancel it is
 * renamed back to ".temp" so a later run can resume from it. Each state change is stored in the
 * shared DownloadTaskInfo and announced through DownloadObserverManager by task id.
 */
package com.http.lib.download;

import android.text.TextUtils;

import com.http.lib.config.HttpConfig;
import com.http.lib.utils.FileUtils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.util.Map;
import java.util.Set;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

public class DownloadTask implements Runnable {
    private static final String FILE_SUFFIX_TEMP = ".temp";
    /**
     * Upper bound for one read call; a read may return fewer bytes, and each chunk is written and
     * counted before the next read.
     */
    private static final int BUFFER_SIZE = 4 * 1024 * 1024; // 4M
    private static final long SPACE_TIME = 1000; // 进度通知间隔(ms)

    private DownloadTaskInfo mDownloadTaskInfo;
    private File mTempFile;
    private File mDownloadingTempFile;
    private File mDownloadedFile;
    private Response mResponse;
    /**
     * Both start at -1, so the first returnProgress call always passes the one-second throttle and
     * reports a speed of 0.
     */
    private long mLastTime = -1;
    private long mLastLength = -1;

    public DownloadTask(DownloadTaskInfo taskInfo) {
        mDownloadTaskInfo = taskInfo;
        // All three files share the task's directory. For fileName "a.apk" and taskId 42 they are
        // "a.apk.temp" for paused data, "a.apk.temp.42" while downloading, and "a.apk" when done.
        mTempFile = new File(mDownloadTaskInfo.getDir(), mDownloadTaskInfo.getFileName() + FILE_SUFFIX_TEMP);
        mDownloadingTempFile = new File(mDownloadTaskInfo.getDir(), mDownloadTaskInfo.getFileName() + FILE_SUFFIX_TEMP + "." + mDownloadTaskInfo.getTaskId());
        mDownloadedFile = new File(mDownloadTaskInfo.getDir(), mDownloadTaskInfo.getFileName());
    }

    @Override
    public void run() {
        // A file under the final name counts as done without any request, whatever its size.
        if (checkoutDownloadCompleted()) {
            returnFinish();
            return;
        }
        // Each init step reports its own error before returning false, so run only has to stop
        // here.
        if (!initDownloadTask()) {
            return;
        }
        if (!initTotalSize()) {
            return;
        }
        startDownloadTask();
    }

    /**
     * 检测是否已经下载完毕
     */
    private boolean checkoutDownloadCompleted() {
        return mDownloadedFile.exists();
    }

    /**
     * 查询是否存在临时文件，若存在，将临时文件重命名
     *
     * @return true:已存在or创建成功;false:创建失败
     */
    private boolean initDownloadTask() {
        //已经有一个正在下载的temp任务
        if (mTempFile.exists()) {
            // The paused file's length is the number of bytes already on disk and becomes the
            // Range start. If the rename fails, the code falls through and restarts from zero.
            mDownloadTaskInfo.setLoadedSize(mTempFile.length());
            //已经下载的大小
            if (mTempFile.renameTo(mDownloadingTempFile)) {
                return true;
            }
        }
        // Reached when there is no paused file or it could not be renamed; a fresh empty active
        // file is created.
        mDownloadTaskInfo.setLoadedSize(0);
        if (!FileUtils.createFile(mDownloadTaskInfo.getDir(), mDownloadTaskInfo.getFileName() + FILE_SUFFIX_TEMP + "." + mDownloadTaskInfo.getTaskId())) {
            returnError("create downloading temp file error!");
            return false;
        }
        return true;
    }

    /**
     * 获取文件大小
     *
     * @return true:可以发起下载任务；false:获取文件大小失败不能发起下载
     */
    private boolean initTotalSize() {
        // The first request carries a Range starting at the loaded size; with nothing loaded it
        // asks for "bytes=0-".
        mResponse = getResponse(true);
        if (mResponse == null || !mResponse.isSuccessful() || mResponse.body() == null) {
            processError("response is null or response is not success");
            return false;
        }
        // A server that ignores Range answers with the full body, so writing restarts at zero.
        if (mDownloadTaskInfo.getLoadedSize() > 0 && mResponse.code() != 206) {
            mDownloadTaskInfo.setLoadedSize(0);
        }
        long totalSize;
        // When resuming, a 206 reply's Content-Length counts only the remaining bytes, so a second
        // request without Range reads the full length and is closed unread. With a total of 1000
        // and 400 loaded, the 206 reports 600 and the plain request reports 1000.
        if (mDownloadTaskInfo.getLoadedSize() > 0) {
            Response response = getResponse(false);
            totalSize = getTotalSize(response);
            if (response != null) {
                response.close();
            }
        } else {
            // Without resume the body is the whole file, so its own Content-Length is the total.
            totalSize = getTotalSize(mResponse);
        }
        // -1 covers a null response, a non-2xx reply, and a missing or unparseable Content-Length.
        if (totalSize == -1) {
            mResponse.close();
            processError("total size is -1");
            return false;
        }
        mDownloadTaskInfo.setTotalSize(totalSize);
        return true;
    }

    /**
     * 下载网络请求
     */
    private Response getResponse(boolean isResume) {
        // Headers with null or empty values are skipped, and Range is added only when isResume is
        // true.
        Request.Builder builder = new Request.Builder().get().
                url(mDownloadTaskInfo.getUrl());
        Map<String, String> map = mDownloadTaskInfo.getHeaders();
        if (map != null && !map.isEmpty()) {
            Set<Map.Entry<String, String>> entries = map.entrySet();
            for (Map.Entry<String, String> entry : entries) {
                String key = entry.getKey();
                String value = entry.getValue();
                if (TextUtils.isEmpty(value)) {
                    continue;
                }
                builder.addHeader(key, value);
            }
        }
        if (isResume) {
            builder.addHeader("Range", "bytes=" + mDownloadTaskInfo.getLoadedSize() + "-");
        }
        Call call = HttpConfig.getInstance().getHttpClient().newCall(builder.build());
        Response response = null;
        // Any exception from execute is printed and becomes a null return, which callers treat as
        // a failure.
        try {
            response = call.execute();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return response;
    }

    /**
     * 获取要下载的资源总大小
     *
     * @return long([0, -1] 大于0可以正常下载，-1下载异常)
     */
    private long getTotalSize(Response response) {
        if (response == null) {
            return -1;
        }
        long totalSize = -1;
        // Content-Length is read only from a 2xx reply; otherwise the result stays -1.
        if (response.isSuccessful()) {
            String range = response.header("Content-Length");
            if (!TextUtils.isEmpty(range)) {
                try {
                    totalSize = Long.parseLong(range);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
        }

        return totalSize;
    }

    private void startDownloadTask() {
        InputStream inputStream = mResponse.body().byteStream();
        if (inputStream == null) {
            processError("byte stream is null");
            return;
        }
        //上报一下
        DownloadObserverManager.getInstance().notifyObservers(mDownloadTaskInfo.getTaskId());

        BufferedInputStream bufferedInputStream = new BufferedInputStream(inputStream);

        RandomAccessFile rasf = null;
        byte[] bytes = new byte[BUFFER_SIZE];
        int length;
        boolean isError = false;
        try {
            rasf = new RandomAccessFile(mDownloadingTempFile, "rwd");
            long loadedSize = mDownloadTaskInfo.getLoadedSize();
            //  将下载的资源的写入位置首指针定位到已经下载的临时文件的末尾
            rasf.seek(loadedSize);

            // 状态 3：下载中，状态改变时停止读取
            while (loadedSize < mDownloadTaskInfo.getTotalSize() && (length = bufferedInputStream.read(bytes, 0, bytes.length)) != -1
                    && mDownloadTaskInfo.getDownloadState() == 3) {
                // The read runs before the state check, so a chunk read after the state leaves 3
                // is dropped unwritten, and loadedSize still matches the file. The loop also stops
                // once loadedSize reaches the total.
                rasf.write(bytes, 0, length);
                loadedSize += length;
                // Updating the loaded size after every chunk keeps the resume offset equal to the
                // bytes written.
                mDownloadTaskInfo.setLoadedSize(loadedSize);
                returnProgress();
            }

        } catch (Exception e) {
            e.printStackTrace();
            // Marking the error makes the finally block skip result handling, and processError
            // keeps the partial data as ".temp".
            isError = true;
            //  抛出异常，则调用processError()通过通知告知观察者
            processError("IO: " + e.getMessage());
        } finally {
            // 关闭资源
            try {
                if (rasf != null) {
                    rasf.close();
                }
                if (inputStream != null) {
                    inputStream.close();
                }
                if (bufferedInputStream != null) {
                    bufferedInputStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
                // A close failure is reported only when no error was reported already, so this
                // method sends at most one error.
                if (!isError) {
                    processError("close io error: " + e.getMessage());
                    isError = true;
                }
            }
// 判断下载任务结束后的状态，主要是判断当前下载状态是否是完成状态，执行的逻辑
            if (!isError) {
                processDownloadResult();
            }
        }

    }

    /**
     * 判断下载任务结束后的状态，主要是判断当前下载状态是否是完成状态
     */
    private void processDownloadResult() {
        // 状态 7：已取消
        if (mDownloadTaskInfo.getDownloadState() == 7) {
            // Cancel keeps the partial data as ".temp" for a later resume.
            processCancel();
        } else {
            // An exact match is required. A total of 1000 with 1000 loaded finishes. If the stream
            // ended at 600, or the loop stopped in any state other than 7, the partial file is
            // deleted and both sizes are reported.
            if (mDownloadTaskInfo.getLoadedSize() == mDownloadTaskInfo.getTotalSize()) {
                if (!mDownloadingTempFile.renameTo(mDownloadedFile)) {
                    mDownloadingTempFile.delete();
                    returnError("rename downloaded file error!");
                } else {
                    returnFinish();
                }
            } else {
                mDownloadingTempFile.delete();
                returnError("downloaded size error! loadedSize="
                        + mDownloadTaskInfo.getLoadedSize()
                        + "; totalSize=" + mDownloadTaskInfo.getTotalSize());
            }
        }
    }

    /**
     * 意外错误，跳出循环调整
     *
     * @param msg 错误信息
     */
    private void processError(String msg) {
        processUnsuccessful(msg, 6);
    }

    /**
     * 处理意外情况
     *
     * @param msg  信息
     * @param code 6，下载失败；7，用户手动取消
     */
    private void processUnsuccessful(String msg, int code) {
        // Setting the field to null after closing means a second call skips the close.
        if (mResponse != null) {
            mResponse.close();
            mResponse = null;
        }
        // Renaming back to ".temp" lets the next run resume from these bytes. If the rename fails,
        // the data is deleted and the next run starts from zero.
        if (!mDownloadingTempFile.renameTo(mTempFile)) {
            mDownloadingTempFile.delete();
        }
        if (code == 6) {
            returnError(msg);
        } else {
            returnCancel();
        }
    }

    private void processCancel() {
        processUnsuccessful(null, 7);
    }

    private void returnFinish() {
        // 状态 5：下载完成
        mDownloadTaskInfo.setDownloadState(5);
        DownloadObserverManager.getInstance().notifyObservers(mDownloadTaskInfo.getTaskId());
    }

    private void returnError(String msg) {
        mDownloadTaskInfo.setDownloadHintMsg(msg);
        mDownloadTaskInfo.setDownloadState(6);
        DownloadObserverManager.getInstance().notifyObservers(mDownloadTaskInfo.getTaskId());
    }

    private void returnCancel() {
        mDownloadTaskInfo.setDownloadState(7);
        DownloadObserverManager.getInstance().notifyObservers(mDownloadTaskInfo.getTaskId());
    }

    private void returnProgress() {
        long curTime = System.currentTimeMillis();
        // At most one progress notification per second reaches observers.
        if (curTime - mLastTime < SPACE_TIME) {
            return;
        }
        if (mLastTime > 0) {
            // Speed is in bytes per second since the last report: 2,000,000 new bytes over 1600 ms
            // gives 1,250,000.
            float downloadSpeed = (float) (mDownloadTaskInfo.getLoadedSize() - mLastLength) / ((System.currentTimeMillis() - mLastTime) / 1000f);
            mDownloadTaskInfo.setDownloadSpeed(downloadSpeed);
        } else {
            mDownloadTaskInfo.setDownloadSpeed(0);
        }
        mLastTime = System.currentTimeMillis();
        mLastLength = mDownloadTaskInfo.getLoadedSize();
        DownloadObserverManager.getInstance().notifyObservers(mDownloadTaskInfo.getTaskId());
    }

    public DownloadTaskInfo getTaskInfo() {
        return mDownloadTaskInfo;
    }

    public File getTempFile() {
        // This ".temp" path holds the partial data after an error or cancel.
        return mTempFile;
    }
}
