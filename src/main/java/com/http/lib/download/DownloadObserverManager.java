/*
 * Keeps a list of download observers for each task id and forwards a task's current state to them
 * on the main thread. Callers register observers for a task id. The downloader then calls
 * notifyObservers, which looks the task up in TaskQueue and posts a runnable that turns the task's
 * state code into one callback. The finish, cancel and error states also remove the task through
 * EditorDownloader after the callbacks have run.
 */
package com.http.lib.download;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class DownloadObserverManager {

    /**
     * One shared instance, returned by getInstance.
     */
    public static DownloadObserverManager sManager = new DownloadObserverManager();

    public static DownloadObserverManager getInstance() {
        return sManager;
    }

    /**
     * Observer lists keyed by task id; copy-on-write lists mean the loops in notifyObserver walk a
     * snapshot even if observers are added or removed during a callback.
     */
    public Map<Long,CopyOnWriteArrayList<DownloadObserver>> mTaskObservers = new HashMap<>();
    /**
     * Bound to the main looper, so every callback from notifyObservers runs on the main thread.
     */
    public final Handler mMainHandler = new Handler(Looper.getMainLooper());

    public void registerObserver(long taskId,DownloadObserver downloadObserver){
        CopyOnWriteArrayList<DownloadObserver> downloadObserverList = mTaskObservers.get(taskId);
        // A list is created only when the id has none yet, and the same observer is never added
        // twice to one task.
        if(downloadObserverList==null){
            downloadObserverList = new CopyOnWriteArrayList<DownloadObserver>();
        }
        else{
            if(downloadObserverList.contains(downloadObserver)){ //传入已存在的
                return;
            }
        }
        downloadObserverList.add(downloadObserver);
        // Needed for a newly created list; for an existing one it stores the same list again.
        mTaskObservers.put(taskId,downloadObserverList);
    }

    public void removeObserver(long taskId,DownloadObserver downloadObserver){
        CopyOnWriteArrayList<DownloadObserver> downloadObserverList = mTaskObservers.get(taskId);
        if(downloadObserverList==null){
            return;
        }
        downloadObserverList.remove(downloadObserver);
    }

    public void removeObservers(long taskId){
        CopyOnWriteArrayList<DownloadObserver> downloadObserverList = mTaskObservers.get(taskId);
        if(downloadObserverList==null){
            return;
        }
        // The empty list stays in the map, so later notifyObservers calls still post, and end
        // states still remove the task.
        downloadObserverList.clear();
    }

    private void notifyObserver(CopyOnWriteArrayList<DownloadObserver> downloadObserverList, DownloadTask task) {
        // The state is read when the posted runnable runs, not when notifyObservers was called, so
        // several quick posts can all report the same later state.
        DownloadTaskInfo taskInfo = task.getTaskInfo();
        // 1 创建, 2 就绪, 3 下载中, 4 暂停, 5 完成, 7 取消, 其他为错误
        switch (taskInfo.getDownloadState()){
            case 1:
                for (DownloadObserver observer : downloadObserverList) { //遍历任务监听器
                    observer.onCreate(taskInfo.getTaskId());
                }
                break;
            case 2:
                for (DownloadObserver observer : downloadObserverList) { //遍历任务监听器
                    observer.onReady(taskInfo.getTaskId());
                }
                break;
            case 3:
                for(DownloadObserver observer:downloadObserverList){
                    // While the total size is unknown (0), no observer gets onLoading, which
                    // avoids dividing by zero in the percentage.
                    if(taskInfo.getTotalSize()==0){
                        return;
                    }
                    // Progress is a whole percent; for example, 512 of 2048 bytes gives 51200 /
                    // 2048 = 25.
                    observer.onLoading(taskInfo.getTaskId(),taskInfo.getDownloadSpeed(),taskInfo.getTotalSize(), taskInfo.getLoadedSize(),(int)(taskInfo.getLoadedSize()*100/taskInfo.getTotalSize()));
                }
                break;
            case 4:
                for (DownloadObserver observer : downloadObserverList) { //遍历任务监听器
                    observer.onPause(taskInfo.getTaskId(),taskInfo.getTotalSize(), taskInfo.getLoadedSize());
                }
                break;
            case 5:
                for (DownloadObserver observer : downloadObserverList) { //遍历任务监听器
                    observer.onFinish(taskInfo.getTaskId(),taskInfo.getDir(),taskInfo.getFileName());
                }
                // The task is dropped from the downloader only after every observer has heard of
                // the finish.
                EditorDownloader.removeTask(taskInfo.getTaskId());
                break;
            case 7:
                for (DownloadObserver observer : downloadObserverList) {
                    observer.onCancel(taskInfo.getTaskId());
                }
                // The temp file is deleted only when the task asked for it and the file exists.
                if(taskInfo.isDeleteFile()) {//删除文件
                    File tempFile= task.getTempFile();
                    if(tempFile!=null&&tempFile.exists()){
                        tempFile.delete();
                    }
                }
                EditorDownloader.removeTask(taskInfo.getTaskId());
                break;
            // Any state code other than 1–5 and 7, including 6, is reported as an error carrying
            // the task's hint message.
            default:  //其他状态
                for (DownloadObserver observer : downloadObserverList) {
                    observer.onError(taskInfo.getTaskId(),taskInfo.getDownloadHintMsg(),taskInfo.getTotalSize(), taskInfo.getLoadedSize());
                }
                EditorDownloader.removeTask(taskInfo.getTaskId());
                break;
        }
    }

    public void notifyObservers(final long taskId) {
        //通知任务监听器
        final CopyOnWriteArrayList<DownloadObserver> downloadObserverList = mTaskObservers.get(taskId);
        if(downloadObserverList==null){
            return;
        }
        //获取任务信息
        final DownloadTask task = TaskQueue.getTaskById(taskId);
        // If TaskQueue no longer holds the task, nothing is posted.
        if(task==null){
            return;
        }
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                notifyObserver(downloadObserverList,task);
            }
        });
    }
}
