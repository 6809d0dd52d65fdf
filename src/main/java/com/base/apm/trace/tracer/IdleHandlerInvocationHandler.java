/*
 * Wraps an object as the handler behind a dynamic proxy. Each call made through the proxy is
 * forwarded to the wrapped target, timed in wall-clock milliseconds, and reported with the
 * target's class name to the AggregationMessage singleton.
 */
package com.base.apm.trace.tracer;

import com.base.autopathbase.ChangeQuickRedirect;
import com.calvalio.cobbler.patch.PatchProxy;
import com.calvalio.cobbler.patch.PatchProxyResult;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

public class IdleHandlerInvocationHandler implements InvocationHandler {
  public static ChangeQuickRedirect changeQuickRedirect;

  private final Object target;

  public IdleHandlerInvocationHandler(Object target) {
    this.target = target;
  }
  
  @Override
  public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
    // When the patch hook reports the call as supported, its result is returned and the target is
    // neither called nor timed.
    PatchProxyResult result = PatchProxy.proxy(new Object[]{proxy, method, args}, this,
        changeQuickRedirect, false, 3680, new Class[]{Object
        .class, Method.class, Object[].class}, Object.class);
    if (result.isSupported) {
      return result.result;
    }
    // With a null target nothing is forwarded or recorded, and null is returned.
    if (target != null) {
      // Times the wrapped idle handler call and reports its cost.
      long before = System.currentTimeMillis();     
      // If the target throws, the exception propagates out of invoke and no cost is recorded.
      Object invoke = method.invoke(target, args);
      // Elapsed wall-clock time, narrowed to int; for example, before 1000 and after 1042 give 42.
      int cost = (int) (System.currentTimeMillis() - before);
      AggregationMessage.getInstance().recordIdleHandlerInfo(target.getClass().getName(),cost);
      return invoke;
    }
    return null;
  }
}
