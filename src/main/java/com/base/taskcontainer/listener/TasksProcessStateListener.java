package com.base.taskcontainer.listener;

import com.base.taskcontainer.task.IGscTask;

/**
 * Follows a run of several tasks: each finished task, the end of the run, a failed task.
 */
public interface TasksProcessStateListener {
  void onNext(IGscTask task);

  void onFinish();

  void onError(IGscTask task, Throwable throwable);
}
