/*
 * Contract for a page call carrying a class name and string parameters, answered through fn.
 */
package com.calvalio.webcontainer.jsbridge;

import android.content.Context;

/**
 * JS 调用 Native 的处理者，反射版
 */
public interface JSBridgeReflectMethodHandler {

    void handlerReflectMethod(Context context, String data, String className, String[] params, JSCallBackFunction fn);
}
