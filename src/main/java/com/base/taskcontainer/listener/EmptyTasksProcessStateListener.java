/*
 * No-op TasksProcessStateListener whose onNext, onFinish and onError do nothing beyond the patch
 * redirect check. It can be passed where a process listener is required but no reaction to
 * progress, completion or failure is needed.
 */
package com.base.taskcontainer.listener;

import com.base.autopathbase.ChangeQuickRedirect;
import com.base.taskcontainer.task.IGscTask;
import com.calvalio.cobbler.patch.PatchProxy;

public class EmptyTasksProcessStateListener implements TasksProcessStateListener {
  public static ChangeQuickRedirect changeQuickRedirect;

  @Override
  public void onNext(IGscTask pIGscTask) {
    if (PatchProxy.proxy(new Object[]{pIGscTask}, this, changeQuickRedirect, false, 1172, new Class[]{IGscTask.class}, Void.TYPE).isSupported) {
      return;
    }
  }

  @Override
  public void onFinish() {
    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1173, new Class[0], Void.TYPE).isSupported) {
      return;
    }
  }

  @Override
  public void onError(IGscTask pIGscTask, Throwable throwable) {
    if (PatchProxy.proxy(new Object[]{pIGscTask, throwable}, this, changeQuickRedirect, false, 1174, new Class[]{IGscTask.class, Throwable.class}, Void.TYPE).isSupported) {
      return;
    }
  }
}
