/*
 * Static entry point that records download requests in TaskQueue, moves tasks through numeric
 * download states and hands them to the shared DownloadTaskPoolManager pool, with observers kept
 * in DownloadObserverManager by task id. addTask only records a task; within these files a task
 * reaches the pool only when startTask finds it in state 1 and moves it to state 3. Cancelling
 * sets state 7, and pausing moves state 3 to 4 and takes the task out of the pool queue; neither
 * removes it from TaskQueue, which only removeTask does. Requests are matched first by id, then by
 * url.
 */
package com.http.lib.download;

import android.text.TextUtils;

import java.util.List;

/**
 * <p>
 * 下载器
 * </p>
 */
public class EditorDownloader {

    /**
     * 添加任务
     *
     * @param downloadRequest 下载请求任务
     */
    public static void addTask(DownloadRequest downloadRequest) {
        addTask(downloadRequest, null);
    }

    /**
     * 添加任务
     *
     * @param downloadRequest 下载请求任务
     * @param observer        下载监听器
     */
    public static void addTask(DownloadRequest downloadRequest, DownloadObserver observer) {
        // A request missing a file name, path or url is reported through onError with zero
        // progress values and is not queued; without an observer it is dropped without notice.
        if (TextUtils.isEmpty(downloadRequest.fileName) || TextUtils.isEmpty(downloadRequest.filePath) ||
                TextUtils.isEmpty(downloadRequest.url)) {
            if (observer != null) {
                observer.onError(downloadRequest.taskId, "Task info is incomplete", 0, 0);
            }
            return;
        }
        // A task already queued under this id wins: the request is ignored and the observer is not
        // registered.
        DownloadTask task = TaskQueue.getTaskById(downloadRequest.taskId);
        if (task != null) {
            // 相同id任务已存在
            return;
        }

        // A url already queued under another id shares that task. For example, a request with id 5
        // for a url held by task 2 registers its observer under 2 and has its taskId rewritten to
        // 2, so the caller tracks the existing task.
        task = TaskQueue.getTaskByUrl(downloadRequest.url);
        if (task == null) {
            if (observer != null) {
                subjectTask(downloadRequest.taskId, observer);
            }
            // The new task is only queued here; it does not run until startTask is called with its
            // id.
            DownloadTaskInfo taskInfo = new DownloadTaskInfo(downloadRequest);
            task = new DownloadTask(taskInfo);
            TaskQueue.addTask(task);
        } else {
            // url相同任务存在
            long taskId = task.getTaskInfo().getTaskId();
            if (observer != null) {
                subjectTask(taskId, observer);
            }
            // 使用已存在的url相同任务的id
            downloadRequest.taskId = taskId;
        }
    }

    /**
     * 添加任务
     *
     * @param downloadRequests 下载请求任务集合
     */
    public static void addTask(List<DownloadRequest> downloadRequests) {
        // Each request is added without an observer, so validation failures in the list are not
        // reported.
        for (DownloadRequest r : downloadRequests) {
            addTask(r);
        }
    }

    /**
     * 取消所有前台任务
     */
    public static void cancelAllTask() {
        cancelAllTask(false);
    }

    /**
     * 取消所有任务
     */
    public static void cancelAllTask(boolean background) {
        // false collects only foreground tasks; true adds the background ones after them.
        List<DownloadTask> tasks = TaskQueue.getAllTasks(background);
        for (DownloadTask t : tasks) {
            cancelTask(t);
        }
    }

    /**
     * 根据任务id取消任务
     */
    public static void cancelTask(long taskId) {
        cancelTask(taskId, false);
    }

    /**
     * 根据任务id取消任务
     */
    public static void cancelTask(long taskId, boolean deleteFile) {
        DownloadTask task = TaskQueue.getTaskById(taskId);
        if (task != null) {
            // The delete flag is set before the state changes, so it is already in place when the
            // task becomes state 7.
            task.getTaskInfo().setDeleteFile(deleteFile);
        }
        cancelTask(task);
    }

    public static void cancelTask(DownloadTask task) {
        if (task == null) {
            return;
        }
        // Cancelling only marks the state; the task stays in TaskQueue and in the pool until
        // removeTask takes it out.
        task.getTaskInfo().setDownloadState(7);
    }

    /**
     * 根据下载地址取消任务
     */
    public static void cancelTask(String url) {
        cancelTask(url, false);
    }

    /**
     * 根据下载地址取消任务
     */
    public static void cancelTask(String url, boolean deleteFile) {
        // The url lookup returns the first match, searching foreground tasks before background
        // ones.
        DownloadTask task = TaskQueue.getTaskByUrl(url);
        if (task != null) {
            task.getTaskInfo().setDeleteFile(deleteFile);
        }
        cancelTask(task);
    }

    /**
     * 根据下载地址取消任务
     */
    public static void cancelTasks(String... url) {
        // Each url is cancelled with deleteFile false.
        for (String u : url) {
            cancelTask(u);
        }
    }

    /**
     * 获取核心线程池大小
     */
    public static int getCorePoolSize() {
        return DownloadTaskPoolManager.getInstance().getCorePoolSize();
    }

    /**
     * 获取线程超时时长
     */
    public static long getKeepAliveTime() {
        return DownloadTaskPoolManager.getInstance().getKeepAliveTime();
    }

    /**
     * 获取最大线程池大小
     */
    public static int getMaxPoolSize() {
        return DownloadTaskPoolManager.getInstance().getMaxPoolSize();
    }

    public static DownloadTask getTask(long taskId) {
        return TaskQueue.getTaskById(taskId);
    }

    public static void pauseTask(long taskId) {
        DownloadTask task = TaskQueue.getTaskById(taskId);
        if (task == null) {
            return;
        }
        // Only a task in state 3 is paused. ThreadPoolExecutor.remove takes a task out of the work
        // queue only if it has not started, so one already running on a thread is not interrupted
        // by this call.
        if (task.getTaskInfo().getDownloadState() == 3) {
            task.getTaskInfo().setDownloadState(4);
            task.getTaskInfo().setDownloadSpeed(0f);
            DownloadTaskPoolManager.getInstance().remove(task);
        }
    }

    /**
     * 释放下载线程池
     */
    public static void release() {
        // Only foreground tasks are cancelled before the pool shuts down; background tasks keep
        // their state.
        cancelAllTask();
        DownloadTaskPoolManager.getInstance().release();
    }

    /**
     * 根据任务id删除下载任务(会从任务池以及任务队列删除)
     */
    public static void removeTask(long taskId) {
        removeTask(TaskQueue.getTaskById(taskId));
    }

    /**
     * 删除下载任务(会从任务池以及任务队列删除)
     */
    public static void removeTask(DownloadTask task) {
        // A null task, such as an unknown id from the lookup, is ignored; otherwise the task
        // leaves the pool queue, TaskQueue and the observer registry together.
        if (task != null) {
            DownloadTaskPoolManager.getInstance().remove(task);
            TaskQueue.removeTask(task.getTaskInfo().getTaskId());
            DownloadObserverManager.getInstance().removeObservers(task.getTaskInfo().getTaskId());
        }
    }

    /**
     * 根据任务id移除相应观察者
     */
    public static void removeTaskObserver(long id, DownloadObserver observer) {
        DownloadObserverManager.getInstance().removeObserver(id, observer);
    }

    /**
     * 根据任务id移除所有观察者
     */
    public static void removeTaskObservers(long id) {
        DownloadObserverManager.getInstance().removeObservers(id);
    }

    /**
     * 设置核心线程池大小
     */
    public static void setCorePoolSize(int corePoolSize) {
        DownloadTaskPoolManager.getInstance().setCorePoolSize(corePoolSize);
    }

    /**
     * 设置线程超时时长
     */
    public static void setKeepAliveTime(long keepAliveTime) {
        DownloadTaskPoolManager.getInstance().setKeepAliveTime(keepAliveTime);
    }

    /**
     * 设置最大线程池大小
     */
    public static void setMaxPoolSize(int maxPoolSize) {
        DownloadTaskPoolManager.getInstance().setMaxPoolSize(maxPoolSize);
    }

    public static void startTask(long taskId) {
        DownloadTask task = TaskQueue.getTaskById(taskId);
        if (task == null) {
            return;
        }
        // Only state 1 tasks are submitted; switching to 3 first means a repeated startTask call
        // finds state 3 and does not submit the task twice.
        if (task.getTaskInfo().getDownloadState() == 1) {
            task.getTaskInfo().setDownloadState(3);
            DownloadTaskPoolManager.getInstance().start(task);
        }
    }

    /**
     * 为指定任务注册进度监听器
     *
     * @param taskId   任务id
     * @param observer 进度监听器
     */
    public static void subjectTask(long taskId, DownloadObserver observer) {
        DownloadObserverManager.getInstance().registerObserver(taskId, observer);
    }
}
