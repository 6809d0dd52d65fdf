/*
 * Base for tasks whose work blocks: the final doTask runs the subclass's no-argument doTask, then
 * calls onFinish, or calls onError with whatever that work threw.
 */
package com.base.taskcontainer.task;

import com.base.autopathbase.ChangeQuickRedirect;
import com.base.taskcontainer.listener.TaskStateListener;
import com.calvalio.cobbler.patch.PatchProxy;

public abstract class SyncTask extends AbstractTask {
  public static ChangeQuickRedirect changeQuickRedirect;

  @Override
  protected final void doTask(TaskStateListener pTaskStateListener) {
    if (PatchProxy.proxy(new Object[]{pTaskStateListener}, this, changeQuickRedirect, false, 1288, new Class[]{TaskStateListener.class}, Void.TYPE).isSupported) {
      return;
    }
    try {
      doTask();
    } catch (Throwable e) {
      // With a null listener the exception is dropped, and the method ends without sending any
      // signal.
      if (pTaskStateListener != null) {
        pTaskStateListener.onError(e);
        return;
      }
    }
    if (pTaskStateListener != null) {
      pTaskStateListener.onFinish();
    }
  }

  protected abstract void doTask();
}
