/*
 * Abstract task whose subclasses implement doTask and report finish or error through the listener
 * themselves.
 */
package com.base.taskcontainer.task;

import com.base.autopathbase.ChangeQuickRedirect;
import com.base.taskcontainer.listener.TaskStateListener;

public abstract class AsyncTask extends AbstractTask {
  public static ChangeQuickRedirect changeQuickRedirect;

  @Override
  protected abstract void doTask(TaskStateListener taskStateListener);
}
