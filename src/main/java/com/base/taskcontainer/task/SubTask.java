/*
 * Async task with no work of its own: doTask reports finish at once, so in a chain it just hands
 * control on to its child tasks.
 */
package com.base.taskcontainer.task;

import com.base.autopathbase.ChangeQuickRedirect;
import com.base.taskcontainer.listener.TaskStateListener;
import com.calvalio.cobbler.patch.PatchProxy;

public class SubTask extends AsyncTask {
  public static ChangeQuickRedirect changeQuickRedirect;

  @Override
  public void doTask(TaskStateListener pTaskStateListener) {
    if (PatchProxy.proxy(new Object[]{pTaskStateListener}, this, changeQuickRedirect, false, 1277, new Class[]{TaskStateListener.class}, Void.TYPE).isSupported) {
      return;
    }
    pTaskStateListener.onFinish();
  }
}
