package com.obratix.android.device.buvid.file;

/**
 * Runs a job on its own background thread with the given Thread priority (clamped to 1..10).
 */
final class TaskExecutor {
    static void execute(int priority, Runnable job) {
        Thread thread = new Thread(job, "buvid");
        thread.setPriority(Math.max(Thread.MIN_PRIORITY, Math.min(Thread.MAX_PRIORITY, priority)));
        thread.start();
    }
}
