/*
 * Keeps download tasks in memory in two id-keyed maps, one for foreground and one for background
 * tasks, chosen by the task info's background flag when the task is added. Because addTask skips
 * ids found in either map, each id sits in at most one of them. Every lookup searches the
 * foreground map before the background map, and the background map is only cleared when a caller
 * asks for it.
 */
package com.http.lib.download;

import android.text.TextUtils;
import android.util.LongSparseArray;

import java.util.ArrayList;

/**
 * <p>
 * 任务队列，内存实现
 * </p>
 */
public class TaskQueue {

    public static LongSparseArray<DownloadTask> mTaskArray = new LongSparseArray<>();

    public static LongSparseArray<DownloadTask> mBackgroundTaskArray = new LongSparseArray<>();

    /**
     * 将任务添加到任务队列中（已存在id的任务不在添加）
     *
     * @param task 下载任务
     */
    public static void addTask(DownloadTask task) {
        long taskId = task.getTaskInfo().getTaskId();
        // The first task added for an id is kept; a later one with the same id is ignored even if
        // its background flag differs.
        if (mTaskArray.indexOfKey(taskId) < 0 && mBackgroundTaskArray.indexOfKey(taskId) < 0) {
            if (task.getTaskInfo().isBackground()) {
                mBackgroundTaskArray.put(taskId, task);
            } else {
                mTaskArray.put(taskId, task);
            }
        }
    }

    /**
     * 从任务队列获取所有任务
     *
     * @param contailBackground 是否包含后台任务
     * @return 下载任务集合
     */
    public static ArrayList<DownloadTask> getAllTasks(boolean contailBackground) {
        // A new list is built on each call, so changes to it do not affect the maps; foreground
        // tasks come first.
        ArrayList<DownloadTask> tasks = new ArrayList<>();

        for (int i = 0; i < mTaskArray.size(); i++) {
            DownloadTask t = mTaskArray.valueAt(i);
            if (t != null) {
                tasks.add(t);
            }
        }
        if (contailBackground) {
            for (int i = 0; i < mBackgroundTaskArray.size(); i++) {
                DownloadTask t = mBackgroundTaskArray.valueAt(i);
                if (t != null) {
                    tasks.add(t);
                }
            }
        }
        return tasks;
    }

    /**
     * id获取任务
     *
     * @param taskId 任务id
     * @return 任务，没有就为null
     */
    public static DownloadTask getTaskById(long taskId) {
        DownloadTask task = mTaskArray.get(taskId);
        if (task == null) {
            task = mBackgroundTaskArray.get(taskId);
        }
        return task;
    }

    /**
     * url获取任务
     *
     * @param url 下载地址
     * @return 任务，没有就为null
     */
    public static DownloadTask getTaskByUrl(String url) {
        // A linear scan over both maps returning the first match; TextUtils.equals treats two
        // nulls as equal, so a null url matches a task whose url is also null.
        for (int i = 0; i < mTaskArray.size(); i++) {
            DownloadTask t = mTaskArray.valueAt(i);
            if (t != null && t.getTaskInfo() != null && TextUtils.equals(t.getTaskInfo().getUrl(), url)) {
                return t;
            }
        }
        for (int i = 0; i < mBackgroundTaskArray.size(); i++) {
            DownloadTask t = mBackgroundTaskArray.valueAt(i);
            if (t != null && t.getTaskInfo() != null && TextUtils.equals(t.getTaskInfo().getUrl(), url)) {
                return t;
            }
        }
        return null;
    }

    /**
     * 移除所有任务
     * @param contailBackground 是否包含后台任务
     */
    public static void removeAllTask(boolean contailBackground){
        // With false only the foreground map is emptied and background tasks stay queued.
        mTaskArray.clear();
        if (contailBackground){
            mBackgroundTaskArray.clear();
        }
    }

    /**
     * 根据id从任务队列移除该任务
     *
     * @param taskId 任务id
     */
    public static void removeTask(long taskId) {
        // The foreground map is checked first; otherwise the id is removed from the background
        // map, which does nothing if it is absent there too.
        if (mTaskArray.indexOfKey(taskId) >= 0){
            mTaskArray.remove(taskId);
        }else{
            mBackgroundTaskArray.remove(taskId);
        }
    }

}
