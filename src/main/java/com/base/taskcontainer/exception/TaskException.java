/*
 * Checked Throwable that pairs a task with the error it raised; both fields are fixed at
 * construction.
 */
package com.base.taskcontainer.exception;

import com.base.autopathbase.ChangeQuickRedirect;
import com.base.taskcontainer.task.AbstractTask;

public class TaskException extends Throwable {
  public static ChangeQuickRedirect changeQuickRedirect;

  public final AbstractTask mTask;
  public final Throwable mError;

  public TaskException(AbstractTask pTask, Throwable pError) {
    mTask = pTask;
    mError = pError;
  }
}
