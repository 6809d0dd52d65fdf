package com.base.taskcontainer.listener;

/**
 * Told once when a task (with its children) has finished or has failed.
 */
public interface TaskStateListener {
  void onFinish();

  void onError(Throwable throwable);
}
