/*
 * No-op TaskStateListener that ignores finish and error events. AbstractTask substitutes it when
 * run gets no listener, so the listener it passes on is never null.
 */
package com.base.taskcontainer.listener;

import com.base.autopathbase.ChangeQuickRedirect;
import com.calvalio.cobbler.patch.PatchProxy;

public class EmptyTaskStateListener implements TaskStateListener {
  public static ChangeQuickRedirect changeQuickRedirect;

  @Override
  public void onFinish() {
    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1168, new Class[0], Void.TYPE).isSupported) {
      return;
    }
  }

  @Override
  public void onError(Throwable throwable) {
    if (PatchProxy.proxy(new Object[]{throwable}, this, changeQuickRedirect, false, 1170, new Class[]{Throwable.class}, Void.TYPE).isSupported) {
      return;
    }
  }
}
