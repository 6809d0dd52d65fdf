/*
 * Builds probe actions. createAction passes the context, type and listener to
 * RealAction.newAction. When PatchProxy reports the call as supported, the object it returns is
 * used instead.
 */
package com.calvalio.networkprobe.action;

import android.content.Context;

import com.base.autopathbase.ChangeQuickRedirect;
import com.calvalio.cobbler.patch.PatchProxy;
import com.calvalio.cobbler.patch.PatchProxyResult;
import com.calvalio.networkprobe.listener.OnProbeListener;

public class ActionManager {

  public static ChangeQuickRedirect changeQuickRedirect;

  public static IAction createAction(Context context, int type, OnProbeListener listener) {
    PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context, type, listener}, null, changeQuickRedirect, true, 4355, new Class[]{Context.class, int.class, OnProbeListener.class}, IAction.class);
    if (proxy.isSupported) {
      return (IAction) proxy.result;
    }
    return RealAction.newAction(context, type, listener);
  }
}
