package com.base.taskcontainer.task;

import com.base.taskcontainer.listener.TaskStateListener;

/**
 * A task of the task chain.
 */
public interface IGscTask {
  void run(TaskStateListener listener);

  /**
   * @return the time in ms after which the task counts as timed out, 0 or less for none
   */
  long getPredictTimeout();
}
